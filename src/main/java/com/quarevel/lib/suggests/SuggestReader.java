package com.quarevel.lib.suggests;

import com.quarevel.lib.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

/**
 * Suggestion JSON parser.
 * 
 */
public abstract class SuggestReader {

	/**
	 * Subclasses build the result from the copied JSON text.
	 */
	protected abstract SuggestResult buildSuggestions(String jsonData);

	public final SuggestResult readSuggestions(InputStream inputStream) {
		StringWriter sw = new StringWriter();
		try {
			// A read error is printed and parsing goes on with whatever text was copied.
			StreamUtils.copy(inputStream, sw, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return buildSuggestions(sw.toString());
	}
}
