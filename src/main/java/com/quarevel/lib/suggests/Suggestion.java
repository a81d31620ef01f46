package com.quarevel.lib.suggests;

/**
 * The suggestion item.
 * 
 * 
 */
public interface Suggestion {
	/**
	 * The text shown in a row; its leading part may be highlighted.
	 */
	public CharSequence getText();
}
