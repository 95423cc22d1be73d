/*
 * Checks ExcelUtil's helpers. These tests split a delimited text file into cell lists and turn
 * text, number, boolean and blank cells into strings. They map a zero-based column index to its
 * letters, and confirm that colours set by a formater during export are stored in the saved file.
 */
package com.taldevia.excel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taldevia.datatype.color.Color;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void testGetCellListFromFile() throws Exception {
		final File aFile = folder.newFile("in.txt");
		// The final newline adds no extra line. The blank third line gives an empty list, and a
		// leading ";" gives an empty first field.
		Files.write(aFile.toPath(), "a;b\n;x\n\nc;;d\n".getBytes(StandardCharsets.UTF_8));
		assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("", "x"), Collections.emptyList(), Arrays.asList("c", "", "d")),
				ExcelUtil.getCellList(aFile.getPath(), ';'));
	}

	@Test
	public void testGetStringValueAndColumnName() throws Exception {
		final XSSFRow aRow = new XSSFWorkbook().createSheet().createRow(0);
		aRow.createCell(0).setCellValue("text");
		aRow.createCell(1).setCellValue(3);
		aRow.createCell(2).setCellValue(true);
		assertEquals("text", ExcelUtil.getStringValue(aRow.getCell(0)));
		// The number 3 is stored as a double, hence "3.0".
		assertEquals("3.0", ExcelUtil.getStringValue(aRow.getCell(1)));
		assertEquals("true", ExcelUtil.getStringValue(aRow.getCell(2)));
		// A cell that was created but never set gives null.
		assertNull(ExcelUtil.getStringValue(aRow.createCell(3)));
		// Index 0 is A and index 25 is Z, so index 26 is AA.
		assertEquals("AA", ExcelUtil.getColumnName(26));
	}

	@Test
	public void testColoursSetDuringExportAreWritten() throws Exception {
		final String aPath = new File(folder.getRoot(), "colours.xlsx").getPath();
		// Sets the fill to red through setForegroundColor. The blue passed to setStyle is checked
		// as the font colour.
		new TestExporter(aPath, (aWorkbook, aSheet, aRow, aCell) -> {
			ExcelUtil.setForegroundColor(aWorkbook, aCell, new Color(255, 0, 0));
			ExcelUtil.setStyle(aWorkbook, aCell, new Color(0, 0, 255));
		}).processExport(new String[][] { { "Ann", "31" } });

		try (XSSFWorkbook aWorkbook = new XSSFWorkbook(new FileInputStream(aPath))) {
			final XSSFCell aCell = aWorkbook.getSheetAt(0).getRow(1).getCell(0);
			// getRGB returns signed bytes, so 255 is written as (byte) 255.
			assertArrayEquals(new byte[] { (byte) 255, 0, 0 }, aCell.getCellStyle().getFillForegroundXSSFColor().getRGB());
			assertArrayEquals(new byte[] { 0, 0, (byte) 255 }, aCell.getCellStyle().getFont().getXSSFColor().getRGB());
		}
	}
}
