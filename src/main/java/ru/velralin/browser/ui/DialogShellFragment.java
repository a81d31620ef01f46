/*
 * Base for the in-app dialogs: it inflates a shared shell layout with title, OK and Cancel slots,
 * asks subclasses for the content view, texts and icons through hook methods, and routes every
 * click to one of three callbacks. A hook that returns null hides its slot, so a subclass that
 * overrides nothing gets a shell with no title and no buttons. The default callbacks notify the
 * optional listener and then detach the fragment, and the shown subclasses override them to close
 * through the host instead.
 */
package ru.velralin.browser.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

public abstract class DialogShellFragment extends BaseSearchFragment {

    /**
     * Optional; when it is null the default callbacks only detach the fragment.
     */
    public DialogActionListener listener;

    private View.OnClickListener clickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onCreateView because the lifecycle runs onCreate first, so the
        // listener exists before it is attached to the views.
        clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Any id other than the two buttons, including the shell root itself, lands in
                // onOtherClicked.
                switch (v.getId()) {
                    case R.id.ui_dialog_shell_ok:
                        onOkClicked();
                        break;
                    case R.id.ui_dialog_shell_cancel:
                        onCancelClicked();
                        break;
                    default:
                        onOtherClicked();
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup shell = (ViewGroup) inflater.inflate(R.layout.ui_dialog_shell, container, false);
        // Registering on the root makes taps on the shell outside the buttons count as an other
        // click.
        shell.setOnClickListener(clickListener);
        shell.findViewById(R.id.ui_dialog_shell_ok).setOnClickListener(clickListener);
        shell.findViewById(R.id.ui_dialog_shell_cancel).setOnClickListener(clickListener);

        ViewGroup dialogContent = (ViewGroup) shell.findViewById(R.id.ui_dialog_shell_container);
        // Without the content container the title and button labels are left as the layout defines
        // them.
        if (dialogContent != null) {
            View content = createContentView(inflater, container);
            if (content != null) {
                dialogContent.addView(content);
            }

            CharSequence str;
            Drawable icon;
            TextView view;

            view = (TextView) shell.findViewById(R.id.ui_dialog_shell_title);
            if ((str = getTitle()) != null) {
                view.setText(str);
            } else {
                view.setVisibility(View.GONE);
            }

            view = (TextView) shell.findViewById(R.id.ui_dialog_textview_cancel);
            if ((str = getCancelText()) != null) {
                // The icon is applied only when there is also text, and it goes to the left of the
                // label.
                if ((icon = getCancelIcon()) != null) {
                    view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                }
                view.setText(str);
            } else {
                view.setVisibility(View.GONE);
            }

            view = (TextView) shell.findViewById(R.id.ui_dialog_textview_ok);
            if ((str = getOkText()) != null) {
                if ((icon = getOkIcon()) != null) {
                    view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                }
                view.setText(str);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        return shell;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected CharSequence getTitle() {
        return null;
    }

    protected CharSequence getCancelText() {
        return null;
    }

    protected Drawable getCancelIcon() {
        return null;
    }

    protected CharSequence getOkText() {
        return null;
    }

    protected Drawable getOkIcon() {
        return null;
    }

    protected void onCancelClicked() {
        if (listener != null) {
            listener.onCancel();
        }
        getFragmentManagerCompat().beginTransaction().detach(this).commit();
    }

    protected void onOkClicked() {
        if (listener != null) {
            listener.onOk();
        }
        getFragmentManagerCompat().beginTransaction().detach(this).commit();
    }

    protected void onOtherClicked() {
        if (listener != null) {
            // Other clicks are reported to the listener as a cancel.
            listener.onCancel();
        }
        getFragmentManagerCompat().beginTransaction().detach(this).commit();
    }
}
