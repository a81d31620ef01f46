/*
 * Adds a final tag set at construction; ScreenStack.peek returns its top screen as this type.
 */
package ru.common.ui.navigation;

/**
 * A screen known by a tag, so a router can ask which screen is on top.
 */
public abstract class TaggedScreen extends Screen {

    public final String tag;

    public TaggedScreen(String tag) {
        this.tag = tag;
    }
}
