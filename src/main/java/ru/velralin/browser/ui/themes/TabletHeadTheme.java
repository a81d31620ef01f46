/*
 * A head theme that also supplies back and forward icon values.
 */
package ru.velralin.browser.ui.themes;

public interface TabletHeadTheme extends HeadTheme{
	int getBackIcon();
	int getForwardIcon();
}
