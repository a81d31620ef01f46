/*
 * Callback ThemeSelector calls with the skin on the page the user clicked.
 */
package ru.velralin.browser.ui.themes.selector;

import ru.velralin.browser.ui.themes.Skin;

public interface ThemeSelectListener {

	void onSkinSelected(Skin skin);

}
