/*
 * Maps each URL source constant to the code StatsEvents.logUrlProcessed sends as source_type. The
 * strings are what reports receive, so editing one changes the reported value, while renaming a
 * constant does not.
 */
package ru.velralin.browser.statistics;

public enum UrlSourceType {
	LINK("link_clicked"),
	SEARCH("search_string_input"),
	URL("url_input"),
	SUGGEST_SEARCH("suggest_search"),
	SUGGEST_URL("suggest_url"),
	WIDGET_NEWS("widget_news"),
	WIDGET_FINANCE("widget_finance"),
	WIDGET_WEATHER("widget_weather"),
	WIDGET("widget"),
	POPULAR_PHONE("popular_phone"),
	POPULAR_TABLET("popular_tablet"),
	HISTORY_SCREEN("history_screen"),
	BOOKMARKS_ON_START_PAGE("bookmarks_on_start_page"),
	BOOKMARKS_FROM_BOOKMARKS_SCREEN("bookmarks_from_bookmarks_screen"),
	BOOKMARKS_FROM_FAVORITES_SCREEN("bookmarks_from_favorites_screen");

	String value;

	UrlSourceType(String value) {
		this.value = value;
	}

}
