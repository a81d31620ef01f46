/*
 * Shell dialog whose content is a single message layout, with a localized Cancel label and an OK
 * label taken from getDefaultOkText. Subclasses override getDefaultOkText to change the OK text
 * without touching getOkText.
 */
package ru.velralin.browser.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarevel.lib.cache.LocaleStrings;

import ru.velralin.sibnet_browser.R;

public class SimpleDialogShellFragment extends DialogShellFragment {

    @Override
    protected CharSequence getOkText() {
        return getDefaultOkText();
    }

    @Override
    protected final CharSequence getCancelText() {
        return LocaleStrings.getInstance().getString(R.string.cancel);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ui_dialog_simple_message, container, false);
    }

    protected String getDefaultOkText() {
        return LocaleStrings.getInstance().getString(R.string.ok);
    }
}
