/*
 * Builds, once in the constructor, an alert dialog with user name and password fields for one host
 * and realm. The dialog is created there but not shown; show() displays it and puts focus on the
 * name field. OK passes both entries to okCallback. The Cancel button and any cancel of the dialog
 * itself (back key or outside touch) both call cancelCallback, so the caller hears about every way
 * out of the dialog.
 */
package ru.velralin.browser.engine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quarevel.lib.cache.LocaleStrings;

import ru.velralin.sibnet_browser.R;

/**
 * The HTTP authentication dialog: user name and password for a host and realm.
 */
final class HttpAuthRequest {

    final String host;
    final String realm;
    final AlertDialog dialog;
    final EditText usernameInput;
    final EditText passwordInput;

    HttpAuthRequest(Context context, final String host, final String realm,
                    final AuthCredentialsCallback okCallback, final AuthCancelCallback cancelCallback) {
        this.host = host;
        this.realm = realm;
        LocaleStrings strings = LocaleStrings.getInstance();
        usernameInput = new EditText(context);
        usernameInput.setHint(strings.getString(R.string.username));
        usernameInput.setSingleLine(true);
        passwordInput = new EditText(context);
        passwordInput.setHint(strings.getString(R.string.password));
        // The password variation masks the typed text; it has to be OR-ed with TYPE_CLASS_TEXT to
        // take effect.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(usernameInput);
        content.addView(passwordInput);
        // The title joins the localized prefix, the host and the realm in quotes: host A and realm
        // B give prefix A "B".
        dialog = new AlertDialog.Builder(context)
                .setTitle(strings.getString(R.string.sign_in_to) + " " + host + " \"" + realm + "\"")
                .setView(content)
                .setPositiveButton(strings.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Both fields are read at the moment of the click, so empty fields reach
                        // the callback as empty strings.
                        okCallback.onCredentials(host, realm, usernameInput.getText().toString(), passwordInput.getText().toString());
                    }
                })
                .setNegativeButton(strings.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        cancelCallback.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        cancelCallback.onCancel();
                    }
                })
                .create();
    }

    void show() {
        dialog.show();
        // Focus is requested after show, so the name field in the visible window takes it.
        usernameInput.requestFocus();
    }
}
