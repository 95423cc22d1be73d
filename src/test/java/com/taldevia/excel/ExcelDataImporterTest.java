/*
 * Tests import on in-memory sheets made by buildSheet, each read through TestImporter. They check
 * that headers are matched by name whatever their case or surrounding spaces, that missing
 * optional values take their default, and that required, duplicate and unknown-header cases fail
 * with the expected messages.
 */
package com.taldevia.excel;

import static com.taldevia.excel.ExcelDataExporterTest.assertError;
import static org.junit.Assert.assertEquals;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class ExcelDataImporterTest {

	/**
	 * Columns Name (required, unique) and Age (optional, default "0"); the result lists each line's
	 * formatted values.
	 */
	static class TestImporter extends ExcelDataImporter<String> {
		TestImporter(XSSFSheet aSheet) throws Exception {
			super("test", aSheet);
			// Required and unique, with no default: a blank or repeated name fails the import.
			addColumn(new ExcelColumn("Name", false, true, null));
			addColumn(new ExcelColumn("Age", true, false, "0"));
		}

		@Override
		protected String importData() throws Exception {
			final StringBuilder aResult = new StringBuilder();
			for (final ExcelLineImport aLine : getContent()) {
				// getRowIndex is the sheet row, so the first line after the header is 1.
				aResult.append(aLine.getRowIndex() + ":" + aLine.getFormatedValue(getColumn("Name")) + "/" + aLine.getFormatedValue(getColumn("Age")) + ";");
			}
			return aResult.toString();
		}
	}

	/**
	 * Each array is one row from row 0; a null array leaves the row unwritten, a null value the cell.
	 */
	static XSSFSheet buildSheet(String[]... aRowList) {
		// The sheet belongs to a new workbook held only in memory, so no file is written.
		final XSSFSheet aSheet = new XSSFWorkbook().createSheet();
		for (int i = 0; i < aRowList.length; i++) {
			if (aRowList[i] != null) {
				final XSSFRow aRow = aSheet.createRow(i);
				for (int j = 0; j < aRowList[i].length; j++) {
					if (aRowList[i][j] != null) {
						aRow.createCell(j).setCellValue(aRowList[i][j]);
					}
				}
			}
		}
		return aSheet;
	}

	@Test
	public void testProcessImportMatchesHeadersAndFillsDefaults() throws Exception {
		// " name " and "AGE" match Name and Age, and the Other column is ignored. Bob has no age,
		// so he gets the default "0".
		final TestImporter anImporter = new TestImporter(buildSheet(new String[] { "Other", " name ", "AGE" }, new String[] { "x", "Ann", "31" },
				new String[] { "y", "Bob" }));
		assertEquals("1:Ann/31;2:Bob/0;", anImporter.processImport());
		// The index counts imported lines from 0, so 1 is Bob even though he sits on sheet row 2.
		assertEquals("Bob", anImporter.getContent().getValue(anImporter.getColumn("Name"), 1).getStringCellValue());
		// toString shows the raw values: Bob's age is null here, because the default appears only
		// through getFormatedValue.
		assertEquals("Ann|31|\nBob|null|\n", anImporter.getContent().toString('|'));
	}

	@Test
	public void testRowNeverWrittenImportsAsDefaults() throws Exception {
		// There is no Name header, so Name is null on every line and is never checked. Row 2 was
		// never written and imports as defaults: "2:null/0".
		final TestImporter anImporter = new TestImporter(buildSheet(new String[] { "Age" }, new String[] { "31" }, null, new String[] { "42" }));
		assertEquals("1:null/31;2:null/0;3:null/42;", anImporter.processImport());
		// Once a Name header exists, the unwritten row 2 fails the required check.
		assertError("Missing value for column(Name) at line 2",
				() -> new TestImporter(buildSheet(new String[] { "Name" }, new String[] { "Ann" }, null, new String[] { "Bob" })).processImport());
	}

	@Test
	public void testImportErrors() throws Exception {
		// No header matches a defined column.
		assertError("No active columns", () -> new TestImporter(buildSheet(new String[] { "Other" }, new String[] { "x" })).processImport());
		// "Name" and "name" both match the column Name, so the second one is rejected.
		assertError("Column(Name) has already been added at position(0)",
				() -> new TestImporter(buildSheet(new String[] { "Name", "name" }, new String[] { "Ann", "Bob" })).processImport());
		// An empty string counts as a missing value.
		assertError("Missing value for column(Name) at line 2",
				() -> new TestImporter(buildSheet(new String[] { "Name" }, new String[] { "Ann" }, new String[] { "" })).processImport());
		// The error names the repeated value and the sheet row where it appears again.
		assertError("Duplicated value(Ann) is not allowed for column(Name) at line 2",
				() -> new TestImporter(buildSheet(new String[] { "Name" }, new String[] { "Ann" }, new String[] { "Ann" })).processImport());
	}
}
