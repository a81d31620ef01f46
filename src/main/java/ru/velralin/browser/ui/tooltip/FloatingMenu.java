/*
 * Builds a first-start hint overlay, inflated for parent but not attached to it here. The continue
 * button ends the hint in several steps. It records in persistent settings and in the controller's
 * settings that the hint was seen, marks the launch as a start, and removes the overlay from
 * parent. It then opens the import screen when another source exists. The hint text shows the
 * action button icon as an image span.
 */
package ru.velralin.browser.ui.tooltip;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarevel.lib.cache.LocaleStrings;

import ru.velralin.browser.db.history.BookmarkImporter;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.statistics.LaunchType;
import ru.velralin.browser.statistics.StatsManager;
import ru.velralin.sibnet_browser.R;

public final class FloatingMenu {
    public ViewGroup parent;
    public RelativeLayout menuView;
    private Button continueButton;
    private TextView hintView;
    BrowserController engine;
    public FloatingMenu(final Context context, final ViewGroup parent, BrowserController engine) {
        this.engine = engine;
        this.parent = parent;
        this.menuView = (RelativeLayout) LayoutInflater.from(context).inflate
                (R.layout.ui_tooltip_floating_menu, parent, false);
        this.menuView.setTag("FloatingMenu");
        this.continueButton = (Button) this.menuView.findViewById(R.id.ui_tooltip_floating_menu_continue);
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View v) {
                // Stores WIZARD_VERSION as 1 and clears floatingMenuHelp.
                FloatingMenu.this.engine.getAppContext().settings.setInt("WIZARD_VERSION", 1);
                FloatingMenu.this.engine.getSettings().floatingMenuHelp = false;
                StatsManager.getInstance().launchType = LaunchType.START;
                // Removal uses the parent stored at construction, so the overlay must have been
                // added to that same group.
                FloatingMenu.this.parent.removeView(menuView);
                // The first start goes on to the offer to import the other browsers' bookmarks and
                // history, when there are any.
                if (BookmarkImporter.hasSource(v.getContext().getContentResolver())) {
                    FloatingMenu.this.engine.getUi().getFragments().showImportHistory(true);
                }
            }
        });
        this.hintView = (TextView) this.menuView.findViewById(R.id.ui_tooltip_floating_menu_hint);
        String sourceString = LocaleStrings.getInstance().getString(R.string.tooltip_floating_menu_hint);
        // the "%" in the hint is replaced by the action button icon
        int indexOfSpaceButton = sourceString.indexOf("%");
        ImageSpan imageSpan = new ImageSpan(context, R.drawable.img_tooltip_action_button);
        SpannableString spannableHint = new SpannableString(sourceString);
        // The hint string must contain a '%', because indexOf gives -1 otherwise and setSpan
        // rejects a negative start. Only the first '%' is covered; in "Tap % to open" the span
        // runs from index 4 to 5.
        spannableHint.setSpan(imageSpan, indexOfSpaceButton, indexOfSpaceButton + 1, 0);
        this.hintView.setText(spannableHint);
    }
}
