/*
 * Holds one search engine's names, URL prefixes and query parameter prefixes. It compiles two
 * regexes from them: one matches a URL that starts with any of the prefixes, and the other finds a
 * parameter's value.
 */
package ru.velralin.browser.settings;

import java.util.regex.Pattern;

public final class SearchEngine {

	private int engineId;
	public String nameRus;
	String nameEng;
	String[] searchUrls;
	private String[] searchParams;

	public Pattern urlPattern;
	public Pattern paramPattern;

	public SearchEngine(int engineId, String nameRus, String nameEng, String[] searchUrls, String[] searchParams) {
		this.engineId = engineId;
		this.nameRus = nameRus;
		this.nameEng = nameEng;
		this.searchUrls = searchUrls;
		this.searchParams = searchParams;

		this.urlPattern = buildUrlPattern(searchUrls);
		this.paramPattern = buildParamPattern(searchParams);
	}

	/**
	 * Concatenates the parameters in order with no separator, so {"mode=1&", "q="} gives
	 * "mode=1&q=".
	 */
	public final String joinParams() {
		String joined = "";
		for (int i = 0; i < searchParams.length; i++) {
			joined += searchParams[i];
		}
		return joined;
	}

	private static Pattern buildUrlPattern(String[] searchUrls) {
		StringBuilder patternStr = new StringBuilder();
		patternStr.append("(?:");
		// Each prefix is quoted literally and anchored at the start, so {"a?", "b?"} yields
		// (?:(?:^\Qa?\E)|(?:^\Qb?\E))(.*), and group 1 holds the rest of the URL.
		for (int i = 0, len = searchUrls.length; i < len; i++) {
			patternStr.append("(?:^\\Q").append(searchUrls[i]).append("\\E)");

			if (i < len - 1) {
				patternStr.append("|");
			}
		}
		patternStr.append(")(.*)");
		return Pattern.compile(patternStr.toString());
	}

	private static Pattern buildParamPattern(String[] searchParams) {
		StringBuilder patternStr = new StringBuilder();
		for (int i = 0, len = searchParams.length; i < len; i++) {
			// A parameter counts only after the input start, ?, & or #; its capture group is the
			// one numbered by that parameter's position, so for N parameters only the matching
			// alternative's group is non-null.
			patternStr.append("(?:(?:\\A|\\?|&|#)\\Q").append(searchParams[i]).append("\\E([^[&#]]*))");

			if (i < len - 1) {
				patternStr.append("|");
			}
		}
		return Pattern.compile(patternStr.toString());
	}
}
