/*
 * Keeps screens in a list with a parallel list of overlay flags at the same indexes, and calls
 * show and hide so that the top non-overlay screen and the overlays above it are the ones shown.
 */
package ru.common.ui.navigation;

import java.util.ArrayList;

/**
 * A back stack of screens. Pushing shows the new top and hides the one below, unless it is pushed
 * as an overlay; popping hides the top and shows the one below again if it had been hidden.
 */
public class ScreenStack {

    private final ArrayList<Screen> screens = new ArrayList<>();
    /**
     * Entry i is the flag screens.get(i) was pushed with; on pop it decides whether the screen
     * below must be shown again.
     */
    private final ArrayList<Boolean> overlays = new ArrayList<>();

    public int size() {
        return screens.size();
    }

    public TaggedScreen peek() {
        // The top screen must be a TaggedScreen; any other Screen type throws ClassCastException
        // here.
        return screens.isEmpty() ? null : (TaggedScreen) screens.get(screens.size() - 1);
    }

    public void push(Screen screen) {
        push(screen, false);
    }

    /**
     * @param overlay true keeps the screen below shown (dialogs over a screen)
     */
    public void push(Screen screen, boolean overlay) {
        if (!overlay && !screens.isEmpty()) {
            screens.get(screens.size() - 1).hide();
        }
        screens.add(screen);
        overlays.add(overlay);
        screen.show();
    }

    public Screen pop() {
        if (screens.isEmpty()) {
            return null;
        }
        int last = screens.size() - 1;
        Screen top = screens.remove(last);
        boolean overlay = overlays.remove(last);
        top.hide();
        // After pushing A and then B as an overlay, popping B leaves A alone, since A was never
        // hidden.
        if (!overlay && !screens.isEmpty()) {
            screens.get(screens.size() - 1).show();
        }
        return top;
    }

    /**
     * Hides and drops the top screen (with the overlays over it) and shows the given one in its
     * place.
     */
    public void replaceTop(Screen screen) {
        boolean overlay = false;
        while (!screens.isEmpty()) {
            int last = screens.size() - 1;
            Screen top = screens.remove(last);
            overlay = overlays.remove(last);
            top.hide();
            // With A, B and C (overlay) on the stack, replaceTop(D) removes C and then B, and D
            // takes B's flag, false.
            if (!overlay) {
                break;
            }
        }
        screens.add(screen);
        // An empty stack gives false; if every removed screen was an overlay, the new screen stays
        // an overlay.
        overlays.add(overlay);
        screen.show();
    }
}
