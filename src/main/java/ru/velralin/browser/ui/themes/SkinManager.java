/*
 * Keeps one process-wide current skin in a public static field that setCurrent fills and
 * getCurrent lazily defaults.
 */
package ru.velralin.browser.ui.themes;

import com.quarevel.lib.device.SettingsStore;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.app.ThemeList;

public final class SkinManager {
	
	public static Skin current;
	
	public static void setCurrent(final Skin skin){
		// The field is assigned before getId is called, so a null skin still replaces current and
		// only then throws.
		current = skin;
		final SettingsStore settings = KMApplication.getInstance().settings;
		settings.getEditor().putString("currentskinid", skin.getId()).commit();
	}
	
	public static Skin getCurrent(){
		if(null == current){
			// The default is not written to settings, so the stored id stays as it was.
			current = ThemeList.themes[0]; /* get default theme */
		}
		return current;
	}

}
