/*
 * Holds the values and formaters set for one exported line, keyed by column name, and writes them
 * as one sheet row in the exporter's column order.
 */
package com.taldevia.excel;

import java.util.HashMap;

import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelLineExport {
	private final int rowIndex;
	private final ExcelContentExporter content;
	private final HashMap<String, String> valueMap = new HashMap<String, String>();
	private final HashMap<String, ICellFormater> formaterMap = new HashMap<String, ICellFormater>();

	
	public ExcelLineExport(int aRowIndex, ExcelContentExporter aContent) {
		super();
		this.rowIndex = aRowIndex;
		this.content = aContent;
	}

	public int getRowIndex() {
		return rowIndex;
	}
	
	/**
	 * Only declared column names are accepted; setting the same column twice keeps the last value
	 * and formater.
	 */
	public void setValue(String aColumnName, String aValue, ICellFormater aFormater) throws Exception {
		if (content.getExporter().getColumn(aColumnName) != null) {
			valueMap.put(aColumnName, aValue);
			formaterMap.put(aColumnName, aFormater);
		} else {
			throw new Exception("Unknown column(" + aColumnName + ")");
		}
	}

	public void exportValues(XSSFWorkbook aWorkbook, XSSFSheet aSheet, XSSFFont aFont) throws Exception {
		final XSSFRow aRow = aSheet.createRow(rowIndex + 1);
		for (int i = 0; i < content.getExporter().getColumnSize(); i++) {
			final ExcelColumn aColumn = content.getExporter().getColumn(i);
			// A column never set passes a null value and a null formater, which gives its default
			// text and the shared style.
			aColumn.exportValue(aWorkbook, aSheet, aRow, aFont, i, valueMap.get(aColumn.getName()), formaterMap.get(aColumn.getName()));
		}
	}

}
