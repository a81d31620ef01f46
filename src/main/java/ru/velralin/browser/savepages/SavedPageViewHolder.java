/*
 * Caches one list row's views; SavedPagesAdapter keeps it as the row's tag to skip repeated
 * lookups.
 */
package ru.velralin.browser.savepages;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SavedPageViewHolder {
    
    TextView title;
    
    TextView url;

    View cancelButton;

    View deleteButton;

    LinearLayout buttonLayout;

    View rootView;
    
}
