/*
 * Callback that formats one cell, given its workbook, sheet and row. Implementations may throw.
 */
package com.taldevia.excel;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public interface ICellFormater {
	public void formatCell(XSSFWorkbook aWorkbook, XSSFSheet aSheet, XSSFRow aRow, XSSFCell aCell) throws Exception;
}
