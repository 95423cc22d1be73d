package com.taldevia.util.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

	/**
	 * Creates the file, and the folders above it that are missing. An existing file is left as is.
	 */
	public static void createFile(String aFilePath) throws IOException {
		final File aFile = new File(aFilePath).getAbsoluteFile();
		aFile.getParentFile().mkdirs();
		aFile.createNewFile();
	}

	/**
	 * Reads the file as UTF-8, one string a line, without the line ends.
	 */
	public static List<String> getLineList(String aFilePath) throws FileNotFoundException, IOException {
		final List<String> aLineList = new ArrayList<String>();
		try (BufferedReader aReader = new BufferedReader(new InputStreamReader(new FileInputStream(aFilePath), StandardCharsets.UTF_8))) {
			String aLine;
			while ((aLine = aReader.readLine()) != null) {
				aLineList.add(aLine);
			}
		}
		return aLineList;
	}
}
