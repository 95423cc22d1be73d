/*
 * Reads and writes a string value on a target of type T.
 */
package com.taldevia.excel;

public interface ValueConverter<T> {

	public void setValue(T aTarget, String aValue);
	public String getValue(T aTarget);
}
