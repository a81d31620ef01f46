/*
 * Mutable state of one toggle or action row; a new item starts unchecked and enabled.
 */
package ru.velralin.browser.settings.tablet;

final class SettingItem {
	String title;
	String description;
	boolean checked = false;
	boolean enabled = true;
}
