/*
 * Holds one spreadsheet row for import. The constructor takes a cell for each column of the
 * importer's column list, finding the position through the content's column index map; ignored
 * columns get null. Formatted values start empty and are stored only through setFormatedValue. The
 * toString overloads join the raw cells in column-list order.
 */
package com.taldevia.excel;

import com.taldevia.util.Util;

import java.util.HashMap;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;

public class ExcelLineImport {

	/**
	 * Keyed by every column in the importer's list. Null means ignored, beyond the row's end, or a
	 * missing row.
	 */
	private final HashMap<ExcelColumn, XSSFCell>	valueMap			=new HashMap<ExcelColumn, XSSFCell>();

	private final HashMap<ExcelColumn, String>		formatedValueMap	=new HashMap<ExcelColumn, String>();

	private final int								rowIndex;
	private final ExcelContentImporter				content;

	public ExcelLineImport(int aRowIndex, ExcelContentImporter aContent, XSSFRow aLine) {
		rowIndex=aRowIndex;
		this.content=aContent;
		for (ExcelColumn aColumn : aContent.getImporter().getColumnList())
		{
			if (!aContent.isIgnored(aColumn))
			{
				int anIndex=aContent.getColumnIndexMap().get(aColumn);

				// getLastCellNum is one past the last cell and -1 for a row without cells, so
				// columns beyond the row's end, and every column of a missing row, map to null
				// instead of being read.
				if (aLine!=null&&anIndex<aLine.getLastCellNum())
				{
					// Can still be null when the row has no cell defined at that position.
					valueMap.put(aColumn, aLine.getCell(anIndex));
				}
				else
				{
					valueMap.put(aColumn, null);
				}
			}
			else
			{
				valueMap.put(aColumn, null);
			}
		}
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public XSSFCell getValue(ExcelColumn aColumn) {

		return valueMap.get(aColumn);
	}

	public String getFormatedValue(ExcelColumn aColumn) {

		return formatedValueMap.get(aColumn);
	}

	public void setFormatedValue(ExcelColumn aColumn, String aValue) {

		this.formatedValueMap.put(aColumn, aValue);
	}

	public String toString(char aSeparator) {
		return toString(aSeparator, null);
	}

	/**
	 * A null or empty filter keeps every column. A separator follows each value, so cells x and y
	 * with ',' give "x,y,". Null cells print as null.
	 */
	public String toString(char aSeparator, ExcelColumn[] aColumnListToCheck) {
		if (!Util.isEmptyOrNull(content.getImporter().getColumnList()))
		{
			StringBuffer aStringBuffer=new StringBuffer(300);
			for (ExcelColumn aColumn : content.getImporter().getColumnList())
			{
				if (Util.isEmptyOrNull(aColumnListToCheck)||Util.paramContained(aColumn, aColumnListToCheck))
				{
					aStringBuffer.append(getValue(aColumn));
					aStringBuffer.append(aSeparator);
				}
			}
			return aStringBuffer.toString();
		}
		return null;
	}

	@Override
	public String toString() {
		// The null can only bind to the ExcelColumn[] overload, since char is primitive, so this
		// joins all columns with spaces.
		return toString(null);
	}

	public String toString(ExcelColumn[] aColumnListToCheck) {
		return toString(' ', aColumnListToCheck);
	}
}
