/*
 * Holds only a visibility flag, which ScreenStack sets through show and hide as screens are pushed
 * and popped.
 */
package ru.common.ui.navigation;

/**
 * One screen of a {@link ScreenStack}. Subclasses attach their views in show() and detach them
 * in hide(), calling super first.
 */
public abstract class Screen {

    public boolean shown;

    public void show() {
        shown = true;
    }

    public void hide() {
        shown = false;
    }
}
