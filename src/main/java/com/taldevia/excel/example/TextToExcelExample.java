/*
 * Reads a delimited text file, exports it to a workbook, and then reads that workbook back. main
 * splits the text into cell lists and takes the first one as the header names. It passes those
 * names to both an exporter and an importer. Each of them builds its columns through buildColumn,
 * so the headers it writes match the headers it later looks for. The import runs only after the
 * export reports success.
 */
package com.taldevia.excel.example;

import com.taldevia.datatype.color.Color;
import com.taldevia.excel.ExcelColumn;
import com.taldevia.excel.ExcelDataExporter;
import com.taldevia.excel.ExcelDataImporter;
import com.taldevia.excel.ExcelLineImport;
import com.taldevia.excel.ExcelUtil;
import com.taldevia.excel.ICellFormater;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Example caller of the library: exports a semicolon-separated text file, whose first line names
 * the columns, to an .xlsx file, then imports that file back and prints its lines. The first
 * column is required and unique, the others are optional.
 */
public class TextToExcelExample {

	public static void main(String[] anArgumentList) throws Exception {
		// The program exits with status 2 unless it gets exactly two arguments.
		if (anArgumentList.length != 2) {
			System.err.println("Usage: TextToExcelExample <text file> <xlsx file>");
			System.exit(2);
		}
		// Each text line becomes a list of fields: as ExcelUtilTest shows, "c;;d" gives [c, "", d]
		// and a blank line gives an empty list.
		final ArrayList<ArrayList<String>> aCellList = ExcelUtil.getCellList(anArgumentList[0], ';');
		// Removing the header row leaves only data lines. An empty text file makes this remove
		// throw IndexOutOfBoundsException.
		final List<String> aColumnNameList = aCellList.remove(0);
		// export returns true only when processExport threw nothing.
		if (new TextExporter(aColumnNameList, anArgumentList[1]).export(aCellList)) {
			// The workbook is closed by try-with-resources. Sheet 0 is where the exporter tests
			// find the written data.
			try (XSSFWorkbook aWorkbook = new XSSFWorkbook(new FileInputStream(anArgumentList[1]))) {
				new TextImporter(aColumnNameList, aWorkbook.getSheetAt(0)).importSheet();
			}
		}
	}

	/**
	 * With the argument order the tests use (optional, unique, default), every column after the
	 * first defaults to an empty string, and the first has no default.
	 */
	private static ExcelColumn buildColumn(List<String> aColumnNameList, int anIndex) {
		return anIndex == 0 ? new ExcelColumn(aColumnNameList.get(0), false, true, null) : new ExcelColumn(aColumnNameList.get(anIndex), true, false, "");
	}

	private static class TextExporter extends ExcelDataExporter<List<ArrayList<String>>> {
		/**
		 * Fills the cell with Color(255, 230, 153). exportData passes it only for column 0.
		 */
		private final ICellFormater keyFormater = (aWorkbook, aSheet, aRow, aCell) -> ExcelUtil.setForegroundColor(aWorkbook, aCell, new Color(255, 230, 153));

		TextExporter(List<String> aColumnNameList, String aFilePath) throws Exception {
			super("text", aFilePath);
			for (int i = 0; i < aColumnNameList.size(); i++) {
				addColumn(buildColumn(aColumnNameList, i));
			}
		}

		@Override
		protected void exportData(List<ArrayList<String>> aData) throws Exception {
			for (final ArrayList<String> aLine : aData) {
				addLine();
				// A cell missing at the end of the line stays unset, so the column default is written.
				for (int i = 0; i < aLine.size() && i < getColumnSize(); i++) {
					// setValue takes a column name, so position i is turned into its header name.
					getContent().setValue(getColumn(i).getName(), aLine.get(i), i == 0 ? keyFormater : null);
				}
			}
		}

		/**
		 * Errors are caught and printed so that main can skip the import instead of stopping on an
		 * exception.
		 */
		boolean export(List<ArrayList<String>> aData) {
			try {
				processExport(aData);
				System.out.println(getSuccessLog());
				System.out.println(getNumberOfImportedLineLog());
				return true;
			} catch (Exception e) {
				System.out.println(getErrorLog(e));
				return false;
			}
		}
	}

	private static class TextImporter extends ExcelDataImporter<Void> {

		TextImporter(List<String> aColumnNameList, XSSFSheet aSheet) throws Exception {
			super("text", aSheet);
			for (int i = 0; i < aColumnNameList.size(); i++) {
				addColumn(buildColumn(aColumnNameList, i));
			}
		}

		@Override
		protected Void importData() throws Exception {
			// Prints the row index and then each formatted value. Row 1 holding a and b prints "1:
			// a b".
			for (final ExcelLineImport aLine : getContent()) {
				final StringBuilder aText = new StringBuilder(aLine.getRowIndex() + ":");
				for (final ExcelColumn aColumn : getColumnList()) {
					aText.append(' ').append(aLine.getFormatedValue(aColumn));
				}
				System.out.println(aText);
				// This count is what getNumberOfImportedLineLog reports.
				incrementNumberOfImportedLine();
			}
			System.out.println(getSuccessLog());
			System.out.println(getNumberOfImportedLineLog());
			return null;
		}

		/**
		 * Import errors are printed rather than thrown, so main ends normally.
		 */
		void importSheet() {
			try {
				processImport();
			} catch (Exception e) {
				System.out.println(getErrorLog(e));
			}
		}
	}
}
