/*
 * Reads a sheet for an ExcelDataImporter: the first row is taken as the header, which maps each
 * declared column to its cell position, and every later row becomes an ExcelLineImport. load must
 * run before the getters give useful results. It builds the column index map, wraps the rows,
 * requires at least one matched column, then checks each value against its column's rules and
 * stores the formated value on its line. Columns whose name matches no header cell are ignored
 * throughout, and lines are numbered from 1 in their own rowIndex but fetched by their 0-based
 * list position.
 */
package com.taldevia.excel;

import com.taldevia.util.Util;
import com.taldevia.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;

public class ExcelContentImporter implements Iterable<ExcelLineImport> {
	private final ExcelDataImporter<?> importer;
	private final XSSFSheet sheet;
	private final ArrayList<ExcelLineImport> lineList = new ArrayList<ExcelLineImport>();
	/**
	 * Maps each declared column to its 0-based cell index in the header row; load fills it once.
	 */
	private final Hashtable<ExcelColumn, Integer> columnIndexMap = new Hashtable<ExcelColumn, Integer>();

	public ExcelContentImporter(ExcelDataImporter<?> anImporter, XSSFSheet aSheet) throws Exception {
		super();
		this.importer = anImporter;
		this.sheet = aSheet;
	}

	public void load() throws Exception {
		// On met à jour les indexes de la map des colonnes
		this.columnIndexMap.putAll(buildColumnIndexMap(sheet.getRow(sheet.getFirstRowNum())));
		// On remplit les ligne à partir du XSSFSheet
		for (int i = sheet.getFirstRowNum() + 1; i <= sheet.getLastRowNum(); i++) {
			// getRow returns null for a row that was never written; that line then holds null for
			// each column.
			lineList.add(new ExcelLineImport(lineList.size() + 1, this, sheet.getRow(i)));
		}
		// Only columns found in the header count as active; if none match, loading fails before
		// any value is checked.
		final ArrayList<ExcelColumn> anActiveColumnList = new ArrayList<ExcelColumn>();
		for (final ExcelColumn aColumn : importer.getColumnList()) {
			if (!isIgnored(aColumn)) {
				anActiveColumnList.add(aColumn);
			}
		}
		System.out.println("Active columns are : " + Util.formatAsString(anActiveColumnList, '/'));
		if (Util.isEmptyOrNull(anActiveColumnList)) {
			throw new Exception("No active columns");
		}
		importData();
	}

	public ExcelDataImporter<?> getImporter() {
		return importer;
	}

	/**
	 * Matches each declared column against every header cell by trimmed, case-insensitive text. A
	 * header cell naming no column is skipped, and a column named by two header cells throws: with
	 * headers " Name " and "NAME", both match a column called Name, so the second raises the
	 * error.
	 */
	private Hashtable<ExcelColumn, Integer> buildColumnIndexMap(XSSFRow aLine) throws Exception {
		final Hashtable<ExcelColumn, Integer> aColumnIndexMap = new Hashtable<ExcelColumn, Integer>();
		for (final ExcelColumn aColumn : importer.getColumnList()) {
			// getLastCellNum is one past the last cell index, so the bound is exclusive; missing
			// cells come back null and are skipped.
			for (int i = 0; i < aLine.getLastCellNum(); i++) {
				XSSFCell aCell = aLine.getCell(i);
				if (aCell != null) {
					String aCellValue = ExcelUtil.getStringValue(aCell);
					if (aCellValue != null) {
						aCellValue = aCellValue.trim();
						if (StringUtil.equalsIgnoreCase(aColumn.getName(), aCellValue)) {
							if (aColumnIndexMap.containsKey(aColumn)) {
								throw new Exception("Column(" + aColumn + ") has already been added at position(" + aColumnIndexMap.get(aColumn) + ") : "
										+ aLine);
							}
							aColumnIndexMap.put(aColumn, i);
						}
					}
				}
			}
		}
		return aColumnIndexMap;
	}

	public Hashtable<ExcelColumn, Integer> getColumnIndexMap() {
		return columnIndexMap;
	}

	/**
	 * A column is ignored when no header cell matched it.
	 */
	public boolean isIgnored(ExcelColumn aColumn) {
		return !(getColumnIndexMap().containsKey(aColumn));
	}

	public boolean isEmpty() {
		return Util.isEmptyOrNull(lineList);
	}

	public int getRowSize() {
		return lineList.size();
	}

	/**
	 * aRowIndex is the 0-based list position, not the line's own rowIndex; ignored columns and
	 * out-of-range rows give null.
	 */
	public XSSFCell getValue(ExcelColumn aColumn, int aRowIndex) {
		if (!isIgnored(aColumn) && aRowIndex >= 0 && aRowIndex < getRowSize()) {
			return lineList.get(aRowIndex).getValue(aColumn);
		} else {
			return null;
		}
	}

	@Override
	public String toString() {
		return toString(' ');
	}

	public String toString(char aSeparator) {
		final StringBuffer aStringBuffer = new StringBuffer(300);
		for (ExcelLineImport aLine : this) {
			aStringBuffer.append(aLine.toString(aSeparator));
			aStringBuffer.append("\n");
		}
		return aStringBuffer.toString();
	}

	@Override
	public Iterator<ExcelLineImport> iterator() {
		return lineList.iterator();
	}

	public ExcelLineImport getLine(int aRowIndex) {
		return lineList.get(aRowIndex);
	}

	private void importData() throws Exception {
		// For each unique column, holds the non-empty string values already seen in earlier lines.
		HashMap<ExcelColumn, ArrayList<String>> aValueMap = new HashMap<ExcelColumn, ArrayList<String>>();
		for (final ExcelLineImport aLine : this) {
			for (final ExcelColumn aColumn : importer.getColumnList()) {
				if (!isIgnored(aColumn)) {
					final XSSFCell aValue = aLine.getValue(aColumn);
					String aStringValue = (aValue != null) ? ExcelUtil.getStringValue(aValue) : null;
					System.out.println(aLine.getRowIndex() + ":" + aColumn.getName() + ":" + aValue);
					// Missing or empty text fails any column that is not nullable.
					if (aColumn.isNullable() == false && Util.isEmptyOrNull(aStringValue)) {
						throw ExcelContentImporter.getMissingValueException(aColumn, aLine);
					}
					// Uniqueness compares the exact string text, so "A" then "a" both pass while a
					// second "A" throws; empty values are never recorded, so several blanks are
					// allowed in a nullable unique column.
					if (aColumn.isUnique() && !Util.isEmptyOrNull(aStringValue)) {
						if (aValueMap.containsKey(aColumn)) {
							final ArrayList<String> anExistingValueList = aValueMap.get(aColumn);
							if (anExistingValueList.contains(aStringValue)) {
								throw new Exception("Duplicated value(" + aValue + ") is not allowed for column(" + aColumn + ") at line "
										+ aLine.getRowIndex() + "\n\t" + aLine);
							}
							anExistingValueList.add(aStringValue);
						} else {
							aValueMap.put(aColumn, new ArrayList<String>());
							aValueMap.get(aColumn).add(aStringValue);
						}
					}
					
					// Empty cells store the column default instead of their text.
					if (Util.isEmptyOrNull(aStringValue)) {
						aLine.setFormatedValue(aColumn, aColumn.getDefaultValue());
					} else {
						try {
							aLine.setFormatedValue(aColumn, aStringValue);
						} catch (Exception e) {
							throw ExcelContentImporter.getInvalidFormatValueException(aColumn, aLine, e.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * Builds, without throwing, an error naming the cell value, the column, the allowed values and
	 * the line.
	 */
	public static Exception getNotAllowedValueException(ExcelColumn aColumn, String[] anAllowedValueList, ExcelLineImport aLine) {
		return new Exception("Value(" + aLine.getValue(aColumn) + ") is not allowed for column(" + aColumn + ") (allowed values are:"
				+ Arrays.toString(anAllowedValueList) + ") at line " + aLine.getRowIndex() + "\n\t" + aLine);
	}

	public static Exception getMissingValueException(ExcelColumn aColumn, ExcelLineImport aLine) {
		return new Exception("Missing value for column(" + aColumn + ") at line " + aLine.getRowIndex() + "\n\t" + aLine);
	}

	public static Exception getInvalidFormatValueException(ExcelColumn aColumn, ExcelLineImport aLine, String aFormatedExceptionMessage) {
		return ExcelContentImporter.getInvalidFormatValueException(aColumn.getName(), aLine.getValue(aColumn), aLine, aFormatedExceptionMessage);
	}

	public static Exception getInvalidFormatValueException(String aColumnName, XSSFCell aValue, ExcelLineImport aLine, String aFormatedExceptionMessage) {
		return new Exception("Invalid value(" + aValue + ") for column(" + aColumnName + ") at line(" + aLine.getRowIndex() + ")\n\t" + aLine + "\n\t"
				+ aFormatedExceptionMessage);
	}

}
