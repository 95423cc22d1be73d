/*
 * Static checks for null or empty strings, lists and arrays, plus joining a list into one
 * separated string and testing whether an array holds a value; no state is shared.
 */
package com.taldevia.util;

import java.util.Arrays;
import java.util.List;

public class Util {

	public static boolean isEmptyOrNull(String aValue) {
		return aValue == null || aValue.isEmpty();
	}

	public static boolean isEmptyOrNull(List<?> aList) {
		return aList == null || aList.isEmpty();
	}

	public static boolean isEmptyOrNull(Object[] anArray) {
		return anArray == null || anArray.length == 0;
	}

	/**
	 * Joins the items' toString with the separator between them: [Name, Age] and '/' give
	 * "Name/Age".
	 */
	public static String formatAsString(List<?> aList, char aSeparator) {
		final StringBuilder aStringBuilder = new StringBuilder();
		for (int i = 0; i < aList.size(); i++) {
			if (i > 0) {
				aStringBuilder.append(aSeparator);
			}
			// A null item is appended as the text "null", since append takes it as an Object.
			aStringBuilder.append(aList.get(i));
		}
		return aStringBuilder.toString();
	}

	public static boolean paramContained(Object aValue, Object[] anArray) {
		// Matching goes by equals, so a null value is found when the array holds a null element.
		return Arrays.asList(anArray).contains(aValue);
	}
}
