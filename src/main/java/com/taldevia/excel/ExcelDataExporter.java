/*
 * Base for exporting data of type T to an XLSX file: a subclass declares its columns with
 * addColumn, and its exportData fills the shared ExcelContentExporter through addLine and the
 * content's setValue. processExport runs that step and then writes the file, so the columns and
 * lines must exist before writing.
 */
package com.taldevia.excel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ExcelDataExporter<T> {
	private final String exportName;
	/**
	 * Columns are held by name in columnMap and ordered by columnList; adding a name twice keeps
	 * both list entries, but both resolve to the last column added.
	 */
	private final Map<String, ExcelColumn> columnMap = new HashMap<>();
	private final List<String> columnList = new ArrayList<>();
	private final String filePath;
	private final ExcelContentExporter content;
	private int numberOfExportedLine = 0;

	public ExcelDataExporter(String anExportName, String aFilePath) throws Exception {
		super();
		this.exportName = anExportName;
		this.filePath = aFilePath;
		this.content = new ExcelContentExporter(this);
	}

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

	/**
	 * Final, so every export fills the content before the file is written.
	 */
	public final void processExport(T aData) throws Exception {
		exportData(aData);
		getContent().exportData(getFilePath());
	}

	protected abstract void exportData(T aData) throws Exception;

	public void incrementNumberOfExportedLine() {
		this.numberOfExportedLine++;
	}

	/**
	 * Counts the line for the log and starts a new line, which later setValue calls target.
	 */
	public void addLine() {
		incrementNumberOfExportedLine();
		getContent().addLine();
	}

	protected String getSuccessLog() {
		return "Export " + getExportName() + " has been successfully executed to file(" + getFilePath() + ")";
	}

	protected String getErrorLog(Exception e) {
		return "An error occured while exporting " + getExportName() + " to file(" + getFilePath() + ") with \n\t" + e.getMessage();
	}

	protected String getNumberOfImportedLineLog() {
		return numberOfExportedLine + " line(s) has been exported";
	}

	public ExcelContentExporter getContent() {
		return content;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getExportName() {
		return exportName;
	}

	public String getTypeName() {
		return this.getClass().getSimpleName();
	}
}
