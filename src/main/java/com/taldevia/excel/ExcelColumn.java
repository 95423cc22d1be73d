/*
 * Describes one spreadsheet column (its name, nullable and unique flags, and default text) and
 * writes its title and value cells into a POI workbook. Exporters call exportTitle once per column
 * on the header row and exportValue once per cell, while importers read the flags and the default
 * when checking loaded values. The cached value style is the only mutable state, and it is tied to
 * the workbook it was made in.
 */
package com.taldevia.excel;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelColumn {
	private final String name;
	private final boolean nullable;
	private final String defaultValue;
	private final boolean unique;
	/**
	 * Style shared by this column's unformated cells; it is reused only while valueStyleWorkbook
	 * is the workbook being written, since a POI style belongs to one workbook.
	 */
	private XSSFCellStyle valueStyle;
	private XSSFWorkbook valueStyleWorkbook;

	public ExcelColumn(final String aName, boolean isNullable, boolean isUnique, String aDefaultValue) {
		super();
		this.name = aName;
		this.nullable = isNullable;
		this.unique = isUnique;
		this.defaultValue = aDefaultValue;
	}

	public final String getDefaultValue() {
		return defaultValue;
	}

	public final String getName() {
		return this.name;
	}

	public final boolean isNullable() {
		return nullable;
	}

	public final boolean isUnique() {
		return unique;
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Each call builds a new title style, so every header cell gets its own.
	 */
	public void exportTitle(XSSFWorkbook aWorkbook, XSSFSheet aSheet, XSSFRow aRow, XSSFFont aTitleFont, int anIndex) {
		final XSSFCellStyle aStyle = aWorkbook.createCellStyle();
		aStyle.setFont(aTitleFont);
		aStyle.setAlignment(XSSFCellStyle.ALIGN_LEFT);
		aStyle.setVerticalAlignment(XSSFCellStyle.VERTICAL_TOP);

		final XSSFCell aCell = aRow.createCell(anIndex);
		aCell.setCellStyle(aStyle);
		aCell.setCellValue(name);
	}

	public void exportValue(XSSFWorkbook aWorkbook, XSSFSheet aSheet, XSSFRow aRow, XSSFFont aValueFont, int anIndex, String aValue, ICellFormater aFormater)
			throws Exception {
		// A workbook holds a limited number of styles, so the cells of this column without a formater
		// share one style; a formated cell gets its own, which its formater may change.
		XSSFCellStyle aStyle = valueStyle;
		// On the first call valueStyleWorkbook is null, so a style is built and cached; later
		// unformated cells in the same workbook reuse it, and a call with another workbook
		// rebuilds the cache.
		if (aFormater != null || aWorkbook != valueStyleWorkbook) {
			aStyle = aWorkbook.createCellStyle();
			aStyle.setFont(aValueFont);
			aStyle.setWrapText(true);
			aStyle.setAlignment(XSSFCellStyle.ALIGN_LEFT);
			aStyle.setVerticalAlignment(XSSFCellStyle.VERTICAL_TOP);
			if (aFormater == null) {
				valueStyle = aStyle;
				valueStyleWorkbook = aWorkbook;
			}
		}

		final XSSFCell aCell = aRow.createCell(anIndex);
		aCell.setCellStyle(aStyle);
		// A null value falls back to the column default, which may itself be null.
		if (aValue == null) {
			aValue = defaultValue;
		}
		aCell.setCellValue(aValue);

		// The formater runs last, so it can override both the value and the style made for this
		// cell.
		if (aFormater != null) {
			aFormater.formatCell(aWorkbook, aSheet, aRow, aCell);
		}
	}

}
