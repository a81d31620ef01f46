/*
 * Geolocation permission prompt built on DialogShell: it inflates a message view and a remember
 * checkbox into the shell and supplies the title, cancel and allow labels.
 */
package ru.velralin.browser.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarevel.lib.cache.LocaleStrings;
import ru.velralin.browser.widget.CheckBoxWithPaddingFix;
import ru.velralin.sibnet_browser.R;

public final class GeolocationPromptDialog extends DialogShell {

    public GeolocationPromptDialog(ViewGroup root) {
        super(root);
    }

    @Override
    protected final View createContent(ViewGroup parent) {
        // Called from the DialogShell constructor before this class's constructor body runs. The
        // two fields have no initializers, so the values assigned here are not reset afterwards.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_dialog_geolocation_prompt, parent, false);
        messageText = (TextView) root.findViewById(R.id.ui_dialog_geolocation_message);
        // The layout must use CheckBoxWithPaddingFix for this id, or the cast fails; the checkbox
        // starts unchecked each time a prompt is built.
        rememberCheckBox = (CheckBoxWithPaddingFix) root.findViewById(R.id.ui_dialog_geolocation_remember_checkbox);
        rememberCheckBox.setChecked(false);
        return root;
    }

    public TextView messageText;
    public CheckBox rememberCheckBox;

    @Override
    protected final CharSequence getTitle() {
        return LocaleStrings.getInstance().getString(R.string.geolocation_prompt_title);
    }

    @Override
    protected final CharSequence getCancelText() {
        return LocaleStrings.getInstance().getString(R.string.geolocation_cancel);
    }

    @Override
    protected final CharSequence getOkText() {
        return LocaleStrings.getInstance().getString(R.string.geolocation_allow);
    }

}
