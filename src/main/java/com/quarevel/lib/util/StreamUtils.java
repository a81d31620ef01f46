package com.quarevel.lib.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;

public final class StreamUtils {
	public static final char FILE_SEPARATOR = File.separatorChar;

	/**
	 * Read data from input stream and write data to the writer object
	 * 
	 * @param input
	 *            {@link InputStream} object
	 * @param output
	 *            {@link Writer} object
	 * @param charsetName
	 *            name of the input's charset
	 * @throws IOException
	 *             when streaming data error occurred
	 */
	public static void copy(InputStream input, Writer output,
			String charsetName) throws IOException {
		copyReader(new InputStreamReader(input, charsetName), output);
	}

	/**
	 * Read data from the reader and write data to the writer object
	 * 
	 * @param input
	 *            {@link Reader} object
	 * @param output
	 *            {@link Writer} object
	 * @throws IOException
	 *             when streaming error occurred
	 */
	private static int copyReader(final Reader input, final Writer output)
			throws IOException {
		// The buffer holds 4096 chars, the value of the char literal.
		char[] buffer = new char['က'];
		long count = 0L;

		int n = 0;

		// read returns -1 only at end of stream; a zero-length read just loops again.
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}

		// The total is kept as a long so a copy past Integer.MAX_VALUE reports -1 instead of
		// wrapping to a negative int.
		return count > Integer.MAX_VALUE ? -1 : (int) count;
	}
}
