package com.taldevia.excel;

/**
 * Test caller: columns Name (required, unique, no default) and Age (optional, default "?"); each
 * array is one line, Name first, and the formater is given to the Name cells.
 */
class TestExporter extends ExcelDataExporter<String[][]> {
	private final ICellFormater formater;

	TestExporter(String aFilePath, ICellFormater aFormater) throws Exception {
		super("test", aFilePath);
		this.formater = aFormater;
		addColumn(new ExcelColumn("Name", false, true, null));
		addColumn(new ExcelColumn("Age", true, false, "?"));
	}

	@Override
	protected void exportData(String[][] aData) throws Exception {
		for (final String[] aLine : aData) {
			addLine();
			getContent().setValue("Name", aLine[0], formater);
			getContent().setValue("Age", aLine[1], null);
		}
	}
}
