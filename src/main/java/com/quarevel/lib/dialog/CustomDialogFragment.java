/*
 * Fragment that inflates a layout chosen by the caller and wires up to two TextView buttons in it
 * to ListenerDialogs click listeners. The setters must run before the view is created.
 * onSaveInstanceState writes the layout id, button ids and listeners into the bundle, and
 * onCreateView reads them back after recreation. ListenerDialogs serves both as a click listener
 * and as a Parcelable.
 */
package com.quarevel.lib.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarevel.lib.ui.BaseFragment;

public class CustomDialogFragment extends BaseFragment
{
    private View rootView;
    private int rootLayoutId;
    private int positiveButtonId;
    private int negativeButtonId;
    private ListenerDialogs positiveListener;
    private ListenerDialogs negativeListener;
    private TextView positiveButton;
    private TextView negativeButton;

    public void setRootLayout(int rootLayoutId)
    {
        this.rootLayoutId = rootLayoutId;
    }

    public void setPositiveButton(int buttonId, ListenerDialogs listener)
    {
        positiveButtonId = buttonId;
        positiveListener = listener;
    }

    public void setNegativeButton(int buttonId, ListenerDialogs listener)
    {
        negativeButtonId = buttonId;
        negativeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // After recreation the setters have not run, so every value comes from the bundle; a key
        // that was not saved reads back as 0 or null.
        if (savedInstanceState != null)
        {
            getTag();
            rootLayoutId = savedInstanceState.getInt("KEY_STORE_ROOT_LAYOUT_ID");
            positiveButtonId = savedInstanceState.getInt("KEY_STORE_POSITIVE_BUTTON_ID");
            negativeButtonId = savedInstanceState.getInt("KEY_STORE_NEGATIVE_BUTTON_ID");
            positiveListener = savedInstanceState.getParcelable("KEY_STORE_POSITIVE_BUTTON_LISTENER");
            negativeListener = savedInstanceState.getParcelable("KEY_STORE_NEGATIVE_BUTTON_LISTENER");

        }
        // A zero layout id throws IllegalArgumentException. Inflating with a null parent ignores
        // the root element's layout parameters.
        if (rootLayoutId != 0)
        {
            rootView = inflater.inflate(rootLayoutId, null);
        }
        else
        {
            throw new IllegalArgumentException();
        }
        // A button id of 0 means there is no such button; a nonzero id must name a TextView in the
        // layout, or the cast or setOnClickListener fails.
        if (positiveButtonId != 0)
        {
            positiveButton = (TextView) rootView.findViewById(positiveButtonId);
            positiveButton.setOnClickListener(positiveListener);
        }
        if (negativeButtonId != 0)
        {
            negativeButton = (TextView) rootView.findViewById(negativeButtonId);
            negativeButton.setOnClickListener(negativeListener);
        }
        // Taps on the root view outside the buttons go to the negative listener, so they act like
        // the negative button.
        rootView.setOnClickListener(negativeListener);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        getTag();
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_STORE_ROOT_LAYOUT_ID", rootLayoutId);
        // Button data is saved only after the view has found the button, so state saved before
        // onCreateView brings the buttons back unwired.
        if (positiveButtonId != 0 && positiveButton != null)
        {
            outState.putInt("KEY_STORE_POSITIVE_BUTTON_ID", positiveButtonId);
            outState.putParcelable("KEY_STORE_POSITIVE_BUTTON_LISTENER", positiveListener);
        }
        if (negativeButtonId != 0 && negativeButton != null)
        {
            outState.putInt("KEY_STORE_NEGATIVE_BUTTON_ID", negativeButtonId);
            outState.putParcelable("KEY_STORE_NEGATIVE_BUTTON_LISTENER", negativeListener);
        }

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        getTag();
        super.onViewStateRestored(savedInstanceState);
    }


}
