/*
 * Static spreadsheet helpers. They split separator-delimited text lines into cell lists, apply
 * fill colors, fonts and font colors to a cell, build 8-point fonts, read a cell as text, and turn
 * column numbers into letters. The coloring and font helpers change the style object the cell
 * already holds rather than creating a new one. Every cell sharing that style therefore changes
 * too.
 */
package com.taldevia.excel;

import com.taldevia.datatype.color.Color;
import com.taldevia.util.file.FileUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelUtil {

	public static ArrayList<ArrayList<String>> getCellList(String aFilePath, final char aSeparator) throws FileNotFoundException, IOException {

		// Reads the file into lines through FileUtil, then splits them with the overload below.
		return getCellList(FileUtil.getLineList(aFilePath), aSeparator);
	}

	// Splits each line on the separator into a list of cell values
	public static ArrayList<ArrayList<String>> getCellList(List<String> aLineList, final char aSeparator) {

		ArrayList<ArrayList<String>> aContent=new ArrayList<ArrayList<String>>();
		for (String aFileLine : aLineList)
		{
			ArrayList<String> aLine=new ArrayList<String>();

			StringBuilder aToken=new StringBuilder();
			char[] aCharList=aFileLine.toCharArray();
			// A cell closes at each separator, and the last character closes the final cell. So
			// "a;;b" gives [a, "", b] and ";b" gives ["", b]. A trailing separator adds no empty
			// cell: "a;" gives [a]. An empty line gives an empty list.
			for (int i=0; i<aCharList.length; i++)
			{
				if (aCharList[i]==aSeparator)
				{
					if (i==0)
					{
						aLine.add("");
					}
					else
					{
						aLine.add(aToken.toString());
						aToken.setLength(0);
					}
				}
				else if (i==aCharList.length-1)
				{
					aToken.append(aCharList[i]);
					aLine.add(aToken.toString());
					aToken.setLength(0);
				}
				else
				{
					aToken.append(aCharList[i]);
				}
			}
			aContent.add(aLine);
		}
		return aContent;
	}

	public static void setForegroundColor(XSSFWorkbook aWorkbook, XSSFCell aCell, Color aColor) {
		// Only the red, green and blue parts are carried over to the AWT color and then to the
		// XSSF color.
		XSSFColor anExcelColor=new XSSFColor(new java.awt.Color(aColor.getRed(), aColor.getGreen(), aColor.getBlue()));
		// With a solid pattern the foreground color fills the whole cell.
		aCell.getCellStyle().setFillPattern(FillPatternType.SOLID_FOREGROUND);
		aCell.getCellStyle().setFillForegroundColor(anExcelColor);
	}
	
	public static void setBackgroundColor(XSSFWorkbook aWorkbook, XSSFCell aCell, Color aColor) {
		XSSFColor anExcelColor=new XSSFColor(new java.awt.Color(aColor.getRed(), aColor.getGreen(), aColor.getBlue()));
		// The background color shows only between the diagonal stripes of this pattern.
		aCell.getCellStyle().setFillPattern(FillPatternType.THICK_BACKWARD_DIAG);
		aCell.getCellStyle().setFillBackgroundColor(anExcelColor);
	}

	/**
	 * The style is swapped first so that the font and font color land on the new style, not on the
	 * one it replaces.
	 */
	public static void setStyle(XSSFWorkbook aWorkbook, XSSFCell aCell, XSSFCellStyle aStyle, XSSFFont aFont, Color aFontColor) {
		if (aStyle!=null)
		{
			setStyle(aWorkbook, aCell, aStyle);
		}

		setStyle(aWorkbook, aCell, aFont, aFontColor);
	}

	public static void setStyle(XSSFWorkbook aWorkbook, XSSFCell aCell, XSSFFont aFont) {
		setFont(aWorkbook, aCell, aFont);
	}

	public static void setStyle(XSSFWorkbook aWorkbook, XSSFCell aCell, Color aFontColor) {
		setFontColor(aWorkbook, aCell, aFontColor);
	}

	public static void setStyle(XSSFWorkbook aWorkbook, XSSFCell aCell, XSSFFont aFont, Color aFontColor) {
		if (aFont!=null)
		{
			setFont(aWorkbook, aCell, aFont);
		}

		if (aFontColor!=null)
		{
			setFontColor(aWorkbook, aCell, aFontColor);
		}
	}

	public static void setStyle(XSSFWorkbook aWorkbook, XSSFCell aCell, XSSFCellStyle aStyle) {
		aCell.setCellStyle(aStyle);
	}

	public static void setFont(XSSFWorkbook aWorkbook, XSSFCell aCell, XSSFFont aFont) {

		aCell.getCellStyle().setFont(aFont);
	}

	public static void setFontColor(XSSFWorkbook aWorkbook, XSSFCell aCell, Color aFontColor) {
		XSSFColor anExcelColor=new XSSFColor(new java.awt.Color(aFontColor.getRed(), aFontColor.getGreen(), aFontColor.getBlue()));
		// Recolors the font object that the style points to, so every cell whose style uses that
		// font changes.
		aCell.getCellStyle().getFont().setColor(anExcelColor);
	}

	/**
	 * Each call creates a new font in the workbook. This one matches buildValueBoldFont.
	 */
	public static XSSFFont buildTitleFont(XSSFWorkbook aWorkbook) {
		XSSFFont aFont=aWorkbook.createFont();
		// All three builders use 8-point text.
		aFont.setBoldweight(XSSFFont.BOLDWEIGHT_BOLD);
		aFont.setFontHeightInPoints((short)8);
		return aFont;
	}

	public static XSSFFont buildValueNormalFont(XSSFWorkbook aWorkbook) {
		XSSFFont aFont=aWorkbook.createFont();
		aFont.setFontHeightInPoints((short)8);
		return aFont;
	}

	public static XSSFFont buildValueBoldFont(XSSFWorkbook aWorkbook) {
		XSSFFont aFont=aWorkbook.createFont();
		aFont.setBoldweight(XSSFFont.BOLDWEIGHT_BOLD);
		aFont.setFontHeightInPoints((short)8);
		return aFont;
	}

	/**
	 * Numbers come back in double form, so 12 reads as "12.0". Blank cells and a null cell both
	 * give null. Error cells and any other type, formulas included, throw.
	 */
	public static String getStringValue(XSSFCell aCell) throws Exception {
		if (aCell!=null)
		{
			switch (aCell.getCellType())
			{
				case Cell.CELL_TYPE_STRING:
					return aCell.getStringCellValue();
				case Cell.CELL_TYPE_BLANK:
					return null;
				case Cell.CELL_TYPE_NUMERIC:
					return String.valueOf(aCell.getNumericCellValue());
				case Cell.CELL_TYPE_BOOLEAN:
					return String.valueOf(aCell.getBooleanCellValue());
				case Cell.CELL_TYPE_ERROR:
					throw new Exception(aCell.getErrorCellString());
				default:
					throw new Exception("Unhandled cell type("+aCell.getCellType()+")");
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Column numbers start at zero: 0 gives "A", 25 gives "Z", 26 gives "AA".
	 */
	public static String getColumnName(int aColumnIndex) {
		return CellReference.convertNumToColString(aColumnIndex);
	}
}
