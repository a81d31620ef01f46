/*
 * The result type the suggestion parsers produce; the fragment's listener casts the loaded content
 * to it and reads getSuggestions.
 */
package com.quarevel.lib.suggests;

import com.quarevel.lib.loader.ContentResult;

import java.util.ArrayList;

/**
 * The suggestion reading result.
 * 
 * 
 */
public abstract class SuggestResult extends ContentResult {

	public abstract ArrayList<? extends Suggestion> getSuggestions();
}
