package com.quarevel.lib.dialog;

import android.os.Parcelable;
import android.view.View;

/**
 * A button listener of {@link CustomDialogFragment}; it is Parcelable so it survives recreation in
 * the saved-state bundle.
 */
public interface ListenerDialogs extends View.OnClickListener, Parcelable {
}
