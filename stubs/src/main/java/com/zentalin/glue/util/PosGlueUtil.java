// Stand-in for the framework's stream helpers: null-safe closes that swallow IOException.
package com.zentalin.glue.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

public class PosGlueUtil {

	public static void closeReader(Reader reader) {
		close(reader);
	}

	public static void closeInputStream(InputStream in) {
		close(in);
	}

	public static void closeOutputStream(OutputStream out) {
		close(out);
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}
}
