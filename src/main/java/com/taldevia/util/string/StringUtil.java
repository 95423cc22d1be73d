package com.taldevia.util.string;

public class StringUtil {

	/**
	 * Null-safe: two nulls are equal, a null and a string are not.
	 */
	public static boolean equalsIgnoreCase(String aValue, String anOtherValue) {
		return aValue == null ? anOtherValue == null : aValue.equalsIgnoreCase(anOtherValue);
	}
}
