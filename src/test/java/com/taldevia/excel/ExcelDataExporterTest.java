/*
 * Runs exports through TestExporter into a temporary folder, then reopens the written file with
 * POI to check cell values, header style, frozen pane, filter, column width and print setup. It
 * also checks the error messages for misuse. The assertError helper is shared with
 * ExcelDataImporterTest.
 */
package com.taldevia.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelDataExporterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void testProcessExportWritesTheSheet() throws Exception {
		// The out folder does not exist yet, so the test passes only if the export creates it.
		final String aPath = new File(folder.getRoot(), "out/people.xlsx").getPath();
		// The formater reads the cell's current value, so "Ann!" shows that it runs after the
		// value is written.
		new TestExporter(aPath, (aWorkbook, aSheet, aRow, aCell) -> aCell.setCellValue(aCell.getStringCellValue() + "!"))
				.processExport(new String[][] { { "Ann", "31" }, { "Bob", null } });

		try (XSSFWorkbook aWorkbook = new XSSFWorkbook(new FileInputStream(aPath))) {
			final XSSFSheet aSheet = aWorkbook.getSheetAt(0);
			assertEquals("Name", aSheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("Age", aSheet.getRow(0).getCell(1).getStringCellValue());
			assertTrue(aSheet.getRow(0).getCell(0).getCellStyle().getFont().getBold());
			assertEquals("Ann!", aSheet.getRow(1).getCell(0).getStringCellValue());
			assertEquals("31", aSheet.getRow(1).getCell(1).getStringCellValue());
			assertEquals("Bob!", aSheet.getRow(2).getCell(0).getStringCellValue());
			// Bob's null age is written as the column default "?".
			assertEquals("?", aSheet.getRow(2).getCell(1).getStringCellValue());
			// The header row is frozen: the pane splits below row 0.
			assertEquals(1, aSheet.getPaneInformation().getHorizontalSplitPosition());
			// The filter spans the header and both lines across columns A and B.
			assertEquals("A1:B3", aSheet.getCTWorksheet().getAutoFilter().getRef());
			// Column widths are in 1/256 of a character, so this shows that column 0 no longer has
			// the default width.
			assertNotEquals(aSheet.getDefaultColumnWidth() * 256, aSheet.getColumnWidth(0));
			assertTrue(aSheet.getPrintSetup().getLandscape());
			assertEquals(50, aSheet.getPrintSetup().getScale());
		}
	}

	@Test
	public void testLargeExportStaysUnderTheStyleLimit() throws Exception {
		final String aPath = new File(folder.getRoot(), "large.xlsx").getPath();
		// Row 0 holds the headers, so 32001 lines end on row 32001, which the assert reads back.
		final String[][] aData = new String[32001][];
		for (int i = 0; i < aData.length; i++) {
			aData[i] = new String[] { "n" + i, null };
		}
		new TestExporter(aPath, null).processExport(aData);

		try (XSSFWorkbook aWorkbook = new XSSFWorkbook(new FileInputStream(aPath))) {
			assertEquals("n32000", aWorkbook.getSheetAt(0).getRow(32001).getCell(0).getStringCellValue());
		}
	}

	@Test
	public void testExportErrors() throws Exception {
		final TestExporter anExporter = new TestExporter(new File(folder.getRoot(), "x.xlsx").getPath(), null);
		// Calling setValue before any addLine fails.
		assertError("No line inserted", () -> anExporter.getContent().setValue("Name", "Ann", null));
		anExporter.addLine();
		// After addLine, an unknown column name fails, and the message carries the name in
		// parentheses.
		assertError("Unknown column(Nope)", () -> anExporter.getContent().setValue("Nope", "Ann", null));
		assertError("Cannot export data with file name()", () -> new TestExporter("", null).processExport(new String[0][]));
	}

	interface Call {
		void run() throws Exception;
	}

	/**
	 * fail throws AssertionError, which is an Error and not an Exception, so a call that throws
	 * nothing is not caught here and fails the test.
	 */
	static void assertError(String aMessage, Call aCall) {
		try {
			aCall.run();
			fail("Expected " + aMessage);
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(aMessage));
		}
	}
}
