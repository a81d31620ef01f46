/*
 * Plain value holder with an id, a type, a label and a state that starts at 1.
 */
package ru.velralin.browser.ui.bookmarks;

public final class ItemData {
    public int id;
    public int type;
    public String label;
    public int state;

    public ItemData( final int id, final int type, final String label ) {
        this.id = id;
        this.type = type;
        this.label = label;
        state = 1;
    }

}
