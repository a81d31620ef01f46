/*
 * Base for panels built on an existing view tree that holds a title, OK and cancel buttons and a
 * content container. The constructor wires both buttons, fills in texts from the overridable
 * getters and adds whatever createContent returns. Subclasses override these methods to supply
 * content and labels. A button press calls the matching DialogActionListener method first and then
 * hides the root view.
 */
package ru.velralin.browser.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

public class DialogShell {

    /**
     * Overridable methods are called from this constructor, so subclass overrides run before the
     * subclass constructor body and must not depend on anything set there.
     */
    public DialogShell(ViewGroup root) {
        this.root = root;
        buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ui_dialog_shell_cancel:
                        handleCancel();
                        break;
                    case R.id.ui_dialog_shell_ok:
                        handleOk();
                        break;
                    default:
                        break;
                }
            }
        };
        // Content is added only when the root has a container view and createContent returns
        // non-null, so the base class on its own shows an empty shell.
        ViewGroup container = (ViewGroup) this.root.findViewById(R.id.ui_dialog_shell_container);
        this.root.findViewById(R.id.ui_dialog_shell_ok).setOnClickListener(buttonListener);
        this.root.findViewById(R.id.ui_dialog_shell_cancel).setOnClickListener(buttonListener);
        ((TextView) this.root.findViewById(R.id.ui_dialog_shell_title)).setText(getTitle());
        ((TextView) this.root.findViewById(R.id.ui_dialog_textview_cancel)).setText(getCancelText());
        ((TextView) this.root.findViewById(R.id.ui_dialog_textview_ok)).setText(getOkText());
        if (container != null) {
            View content = createContent(this.root);
            if (content != null) {
                container.addView(content);
            }
        }
    }

    private ViewGroup root;
    private View.OnClickListener buttonListener;

    protected View createContent(ViewGroup parent) {
        return null;
    }

    public final void hide() {
        root.setVisibility(View.GONE);
    }

    public final void show() {
        root.setVisibility(View.VISIBLE);
    }

    protected CharSequence getTitle() {
        return null;
    }

    protected CharSequence getCancelText() {
        return null;
    }

    protected CharSequence getOkText() {
        return null;
    }

    protected DialogActionListener listener;

    public final void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    protected final void handleCancel() {
        if (listener != null) {
            listener.onCancel();
        }
        hide();
    }

    protected final void handleOk() {
        if (listener != null) {
            listener.onOk();
        }
        hide();
    }
}
