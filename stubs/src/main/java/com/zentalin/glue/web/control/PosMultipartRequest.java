// Stand-in for the framework's multipart request: the files uploaded with a request.
package com.zentalin.glue.web.control;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PosMultipartRequest {

	private final List<File> files;

	public PosMultipartRequest(File... files) {
		this.files = new ArrayList<File>(Arrays.asList(files));
	}

	public String getFileName(int index) {
		return files.get(index).getName();
	}

	public InputStream getInputStream(String fileName) throws IOException {
		for (File file : files) {
			if (file.getName().equals(fileName)) {
				return new FileInputStream(file);
			}
		}
		throw new IOException("No uploaded file " + fileName);
	}
}
