/*
 * Turns keyboard and key events on the edit field into calls on two listeners. Editor actions and
 * Enter become a submit. The back key while focused becomes a close. Text and focus changes give a
 * small state code that is reported only when it differs from the last one.
 */
package ru.velralin.browser.ui.head;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * URL/search field of the head. Reports submit (IME action or Enter) and close (back key while
 * editing) to its search listener, and its state to the state listener: 0 while it holds text,
 * 1 while it is empty and being edited, 2 while it is empty and idle.
 */
public final class SearchInputView extends EditText {

    /**
     * When set, the next focus loss is not treated as leaving the field; cleared on every focus
     * change by the head.
     */
    public boolean ignoreFocusLoss;

    private HeadSearchListener searchListener;
    private HeadStateListener stateListener;
    /**
     * The value -1 means no state has been reported yet; text changes are ignored until activate,
     * deactivate or resetState sets a real state.
     */
    private int state = -1;

    public SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter counts only on key down, so one press submits once and not also
                // on key up.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE || enter) {
                    if (searchListener != null) {
                        String text = getText().toString();
                        // The current text is passed both as the first and the last argument, with
                        // the hint as a string or null in between.
                        searchListener.onSearchSubmit(text, getHint() == null ? null : getHint().toString(), text);
                    }
                    // The action is consumed even when no listener is set, so the keyboard's
                    // default handling does not run for these actions.
                    return true;
                }
                return false;
            }
        });
    }

    public void setSearchInputListener(HeadSearchListener listener) {
        searchListener = listener;
    }

    public void setSearchStateListener(HeadStateListener listener) {
        stateListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // This check comes before the IME handles back, so on key up a focused field reports a
        // close instead of only dropping the keyboard; otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && hasFocus()
                && searchListener != null) {
            searchListener.onSearchClosed();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (state != -1) {
            resetState();
        }
    }

    /**
     * Recomputes the state from the text and focus and reports it.
     */
    public void resetState() {
        Editable text = getText();
        // Example: an empty focused field gives 1; typing "a" gives 0; deleting it again while
        // still focused gives 1; losing focus while empty gives 2.
        setState(text != null && text.length() > 0 ? 0 : (hasFocus() ? 1 : 2));
    }

    /**
     * The field starts being edited.
     */
    public void activate() {
        // Editing is assumed here without checking focus, so an empty field gives 1 even before
        // focus arrives.
        setState(length() > 0 ? 0 : 1);
    }

    /**
     * The field stops being edited.
     */
    public void deactivate() {
        setState(length() > 0 ? 0 : 2);
    }

    private void setState(int newState) {
        // Repeated states are dropped, so the listener hears each change once even though every
        // text change calls resetState.
        if (newState != state) {
            state = newState;
            if (stateListener != null) {
                stateListener.onSearchStateChanged(newState);
            }
        }
    }
}
