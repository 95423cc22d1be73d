/*
 * Collects exported lines in memory and writes them under a title row to a new XLSX file. An
 * ExcelDataExporter fills it by calling addLine and then setValue for the cells of that line.
 * exportData builds the workbook, writes the titles on row 0 and each line on the row after its
 * index, then applies sizing, filtering and print settings before writing the file.
 */
package com.taldevia.excel;

import com.taldevia.util.Util;
import com.taldevia.util.file.FileUtil;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFPrintSetup;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelContentExporter implements Iterable<ExcelLineExport> {

	private final ExcelDataExporter<?> exporter;
	private final ArrayList<ExcelLineExport> lineList = new ArrayList<ExcelLineExport>();

	public ExcelContentExporter(ExcelDataExporter<?> anExporter) throws Exception {
		super();
		this.exporter = anExporter;
	}

	public ExcelDataExporter<?> getExporter() {
		return exporter;
	}

	public boolean isEmpty() {
		return Util.isEmptyOrNull(lineList);
	}

	public int getRowSize() {
		return lineList.size();
	}

	public void addLine() {
		// The new line's index is its position counted from 0; it is later written to sheet row
		// index + 1 because row 0 holds the titles.
		lineList.add(new ExcelLineExport(lineList.size(), this));
	}

	public void setValue(String aColumn, String aValue, ICellFormater aFormater) throws Exception {
		// Values always go to the most recent line, so addLine must be called before any setValue.
		if (getRowSize() == 0) {
			throw new Exception("No line inserted");
		}
		lineList.get(getRowSize() - 1).setValue(aColumn, aValue, aFormater);
	}

	@Override
	public Iterator<ExcelLineExport> iterator() {
		return lineList.iterator();
	}

	private void doExport(XSSFWorkbook aWorkbook, XSSFSheet aSheet, XSSFFont aTitleFont, XSSFFont aValueFont) throws Exception {
		exportTitles(aWorkbook, aSheet, aTitleFont);
		for (ExcelLineExport aLine : this) {
			aLine.exportValues(aWorkbook, aSheet, aValueFont);
		}
	}

	private void exportTitles(XSSFWorkbook aWorkbook, XSSFSheet aSheet, XSSFFont aTitleFont) {
		final XSSFRow aRow = aSheet.createRow(0);
		for (int i = 0; i < exporter.getColumnSize(); i++) {
			ExcelColumn aColumn = exporter.getColumn(i);
			aColumn.exportTitle(aWorkbook, aSheet, aRow, aTitleFont, i);
		}
	}

	public void exportData(String aFilePath) throws Exception {

		if (Util.isEmptyOrNull(aFilePath)) {
			throw new Exception("Cannot export data with file name(" + aFilePath + ")");
		}

		FileUtil.createFile(aFilePath);

		final XSSFWorkbook aWorkbook = new XSSFWorkbook();
		final FileOutputStream aFileOutputStream = new FileOutputStream(aFilePath);
		try {
			final XSSFSheet aSheet = aWorkbook.createSheet();
			final XSSFFont aTitleFont = ExcelUtil.buildTitleFont(aWorkbook);
			final XSSFFont aValueFont = ExcelUtil.buildValueNormalFont(aWorkbook);

			doExport(aWorkbook, aSheet, aTitleFont, aValueFont);
			// Columns are sized after every row is written so the widths fit the content; the true
			// flag lets merged cells count toward the width.
			for (int i = 0; i < exporter.getColumnSize(); i++) {
				aSheet.autoSizeColumn(i, true);
			}

			// Freezes row 0 so the titles stay visible while scrolling.
			aSheet.createFreezePane(0, 1, 0, 1);
			// The filter spans the title row through the last data row over every column; with 3
			// columns and 10 lines it covers rows 0 to 10 and columns 0 to 2.
			aSheet.setAutoFilter(new CellRangeAddress(0, aSheet.getLastRowNum(), 0, exporter.getColumnSize() - 1));

			aSheet.setColumnBreak(exporter.getColumnSize());

			aSheet.setPrintGridlines(false);

			aSheet.setMargin(Sheet.TopMargin, 0);
			aSheet.setMargin(Sheet.BottomMargin, 0);
			aSheet.setMargin(Sheet.LeftMargin, 0);
			aSheet.setMargin(Sheet.RightMargin, 0);

			final XSSFPrintSetup aPrintSetup = aSheet.getPrintSetup();
			aPrintSetup.setFooterMargin(0);
			aPrintSetup.setHeaderMargin(0);
			aPrintSetup.setLandscape(true);
			// The sheet prints landscape at half size with zero margins, so more columns fit on a
			// page.
			aPrintSetup.setScale((short) 50);

			aWorkbook.write(aFileOutputStream);
		} finally {
			// Both the stream and the workbook are closed even when writing fails.
			aFileOutputStream.close();
			aWorkbook.close();
		}
	}

}
