/*
 * Keeps the loaded search engine list and the selected index, and builds the search URL template
 * from them. reload fills the list from the parsed config, or a single built-in engine if there is
 * none. It then picks the selection from child mode and screen type, or from SharedPreferences,
 * and resets an out-of-range index to 0. setSelected records switches to statistics and saves the
 * index unless child mode is on.
 */
package ru.velralin.browser.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import com.quarevel.lib.util.Logger;
import ru.velralin.browser.app.AppMode;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.util.ChildModeChecker;

public final class SearchEngines {

	public ArrayList<SearchEngine> engines;
	public int selected;

	private final String prefsName = "dsfityukh";
	private final String modeParamOn = "mode=1&";
	private final String modeParamOff = "mode=4&";

	/**
	 * Only reload takes this lock; setSelected, getEngine and buildSearchUrl read and write the
	 * fields without it.
	 */
	private Object lock = new Object();

	SearchEngines() {
		reload();
	}

	public final void reload() {
		synchronized (lock) {
			engines = SearchEngineParser.parseSearchEngines();
			if (engines == null) {
				engines = new ArrayList<>(9);
			}

			// The built-in engine's first parameter is the mode parameter for the screen type at
			// reload time.
			if (engines.size() == 0) {
				engines.add(new SearchEngine(0, "Поиск", "Search", new String[] {
						"http://www.velralin.ru/search?",
						"http://news.velralin.ru/search?",
						"http://pics.velralin.ru/search?",
						"http://video.velralin.ru/search?" }, new String[] {
						currentModeParam(),
						"q=" }));
			}

			final Context context = KMApplication.getAppContext();
			final SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

			// Child mode ignores the saved choice: phones use index 0, other screens use index 1.
			if (ChildModeChecker.isChildMode(context)) {
				if (KMApplication.getScreenType() == AppMode.PHONE) {
					selected = 0;
				} else {
					selected = 1;
				}
			} else {
				selected = prefs.getInt("pfkhgknrs", 0);
			}

			// For example, child mode on a tablet sets 1 while only the built-in engine exists, so
			// the index resets to 0. Because the old index is out of range, setSelected logs no
			// switch.
			if (engines != null && engines.size() <= selected) {
				setSelected(0);
			}
		}
	}

	public final SearchEngine getEngine(int index) {
		if (engines == null) {
			reload();
		}
		return engines.get(index);
	}

	/*
	 * pos - из списка
	 */
	public final void setSelected(int pos) {
		Logger.debug("setCurrentItem pos:%s", pos);

		// A switch is logged only when the index changes and the old index is still in range. pos
		// itself is not range-checked.
		if (this.selected != pos && this.selected < engines.size()) {
			StatsEvents.logSwitchSearchEngine(engines.get(this.selected).nameEng, engines.get(pos).nameEng);
		}

		this.selected = pos;

		final Context context = KMApplication.getAppContext();
		final SharedPreferences.Editor editor = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE).edit();
		// In child mode the saved choice is left untouched, although apply still runs.
		if (!ChildModeChecker.isChildMode(context)) {
			editor.putInt("pfkhgknrs", selected);
		}
		editor.apply();
	}

	/**
	 * Returns a format template ending in "%s" for the query. The mode parameter goes before the
	 * engine's own parameters only when index 0 is selected, and an out-of-range index first falls
	 * back to 0.
	 */
	public final String buildSearchUrl() {
		if (engines == null) {
			reload();
		}
		if (selected == 0) {
			return engines.get(selected).searchUrls[0] + currentModeParam() + engines.get(selected).joinParams() + "%s";
		} else {
			if (engines.size() > selected) {
				return engines.get(selected).searchUrls[0] + engines.get(selected).joinParams() + "%s";
			} else {
				setSelected(0);
				return engines.get(selected).searchUrls[0] + currentModeParam() + engines.get(selected).joinParams() + "%s";
			}
		}
	}

	private static String currentModeParam() {
		return KMApplication.getScreenType() == AppMode.PHONE ? "mode=1&" : "mode=4&";
	}
}
