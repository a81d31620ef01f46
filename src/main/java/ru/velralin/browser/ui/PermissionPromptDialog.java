/*
 * General permission prompt built on DialogShell: it inflates a message view into the shell and
 * supplies the title and button labels.
 */
package ru.velralin.browser.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarevel.lib.cache.LocaleStrings;
import ru.velralin.sibnet_browser.R;

public final class PermissionPromptDialog extends DialogShell {

    public PermissionPromptDialog(ViewGroup root) {
        super(root);
    }

    @Override
    protected final View createContent(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_dialog_permission_promt, parent, false);
        // Assigned during the super constructor; the field has no initializer, so this value
        // survives construction.
        messageText = (TextView) root.findViewById(R.id.ui_dialog_permission_message);
        return root;
    }

    public TextView messageText;

    @Override
    protected final CharSequence getTitle() {
        return LocaleStrings.getInstance().getString(R.string.permission_prompt_title);
    }

    @Override
    protected final CharSequence getCancelText() {
        // Both buttons reuse the geolocation prompt's cancel and allow strings.
        return LocaleStrings.getInstance().getString(R.string.geolocation_cancel);
    }

    @Override
    protected final CharSequence getOkText() {
        return LocaleStrings.getInstance().getString(R.string.geolocation_allow);
    }

}
