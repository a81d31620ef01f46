/*
 * Holds one bookmark's URL, title, icon, ids, timestamps and flags as plain mutable fields.
 * Elsewhere, the folder id is stored in type, and setType keeps favourite in step with it.
 */
package ru.velralin.browser.ui.bookmarks;

import android.graphics.Bitmap;

public final class Bookmark {
    public String url;
    public String title;
    Bitmap icon;
    int position;
    public long id;
    long createdAt;
    long modifiedAt;
    boolean favourite;
    boolean titleChanged;
    int type;

    public Bookmark() {

    }

    public Bookmark(String url, String title, Bitmap icon, boolean favourite, boolean titleChanged, int type) {
        this.url = url;
        this.title = title;
        this.favourite = favourite;
        this.icon = icon;
        id = -1;
        this.titleChanged = titleChanged;
        this.type = type;
    }

    public final void setType(int type) {
        this.type = type;
        // A type of 2 switches favourite on. Other types leave favourite as it was, so this method
        // never clears it.
        if (this.type == 2) {
            this.favourite = true;
        }
    }

    @Override
    public final String toString() {
        return String.format("id:%d title:%s", id, title);
    }
}
