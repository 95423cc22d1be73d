/*
 * Base for importing data of type T from one sheet: a subclass declares its columns with
 * addColumn, then processImport has an ExcelContentImporter load and check the rows before the
 * subclass's importData builds the result. The subclass counts imported lines and records skipped
 * ones with a cause, and the log methods report these counts against the sheet name.
 */
package com.taldevia.excel;

import com.taldevia.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFSheet;

public abstract class ExcelDataImporter<T> {
	private final String importName;
	private final Map<String, ExcelColumn> columnMap = new HashMap<>();
	private final List<String> columnList = new ArrayList<>();
	private final XSSFSheet sheet;
	private final ExcelContentImporter content;
	private int numberOfImportedLine = 0;
	private final ArrayList<IgnoredLine> ignoredLineList = new ArrayList<IgnoredLine>();
	private final boolean useColumnLine;

	public ExcelDataImporter(String anImportName, XSSFSheet aSheet) throws Exception {
		this(anImportName, aSheet, false);
	}

	public ExcelDataImporter(String anImportName, XSSFSheet aSheet, boolean isUseColumnLine) throws Exception {
		super();
		importName = anImportName;
		sheet = aSheet;
		useColumnLine = isUseColumnLine;
		// The content keeps a reference back to this importer so it can read the declared columns
		// when loading.
		content = new ExcelContentImporter(this, sheet);
	}

	/**
	 * Column order follows the calls; a repeated name keeps both list entries, and both resolve to
	 * the last column added.
	 */
	public void addColumn(ExcelColumn aColumn) {
		columnMap.put(aColumn.getName(), aColumn);
		columnList.add(aColumn.getName());
	}
	
	public int getColumnSize() {
		return columnList.size();
	}

	public List<ExcelColumn> getColumnList() {
		final List<ExcelColumn> aColumnList = new ArrayList<ExcelColumn>();
		for (String aColumnName : columnList) {
			aColumnList.add(getColumn(aColumnName));
		}
		return aColumnList;
	}

	public ExcelColumn getColumn(int aColumnIndex) {
		return columnMap.get(columnList.get(aColumnIndex));
	}

	public ExcelColumn getColumn(String aColumnName) {
		return columnMap.get(aColumnName);
	}

	protected void incrementNumberOfImportedLine() {
		this.numberOfImportedLine++;
	}

	/**
	 * Records a line the subclass chose to skip, with its reason, for getIgnoredLineLog.
	 */
	protected void addIgnoredLine(ExcelLineImport aLine, String aCause) {
		ignoredLineList.add(new IgnoredLine(aLine, aCause));
	}

	public boolean isUseColumnLine() {
		return useColumnLine;
	}

	protected String getEmptyLog() {
		return getImportName() + ": No data imported from sheet(" + getSheet().getSheetName() + ") because file is empty";
	}

	protected String getSuccessLog() {
		// The bracketed count is the number of lines loaded from the sheet, which may differ from
		// the imported count.
		return "Import " + getImportName() + " has been successfully executed from sheet(" + getSheet().getSheetName() + ")["
				+ getContent().getRowSize() + "]";
	}

	protected String getNumberOfImportedLineLog() {
		return numberOfImportedLine + " line(s) has been imported";
	}

	/**
	 * Gives an empty string when no line was ignored; otherwise a count followed by one line per
	 * ignored entry.
	 */
	protected String getIgnoredLineLog() {
		if (!Util.isEmptyOrNull(ignoredLineList)) {
			final StringBuilder buffer = new StringBuilder(1024);
			buffer.append(ignoredLineList.size() + " line(s) has been ignored");
			buffer.append("\n");
			for (IgnoredLine anIgnoredLine : ignoredLineList) {
				buffer.append(anIgnoredLine);
				buffer.append("\n");
			}
			return buffer.toString();
		} else {
			return "";
		}
	}

	protected String getErrorLog(Exception e) {
		return "An error occured while importing " + getImportName() + " from sheet(" + getSheet().getSheetName() + ")" + "\n\t" + e.getMessage();
	}

	protected abstract T importData() throws Exception;

	/**
	 * load must come first because it maps the header, validates every value and stores the
	 * formated values that importData reads; if load throws, importData never runs.
	 */
	public final T processImport() throws Exception {
		content.load();
		return importData();
	}
	
	public String getTypeName() {
		return this.getClass().getSimpleName();
	}

	public String getImportName() {
		return importName;
	}

	public XSSFSheet getSheet() {
		return sheet;
	}

	public ExcelContentImporter getContent() {
		return content;
	}

	/**
	 * Pairs a skipped line with its cause so the ignored-line log can print both.
	 */
	public static class IgnoredLine {
		private final ExcelLineImport line;
		private final String cause;

		public IgnoredLine(ExcelLineImport aLine, String aCause) {
			super();
			this.line = aLine;
			this.cause = aCause;
		}

		@Override
		public String toString() {
			return "Line(" + this.line + ") at line index(" + this.line.getRowIndex() + ") has been ignored cause : " + this.cause;
		}

	}
}
