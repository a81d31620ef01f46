/*
 * Adds no behaviour of its own: view creation is the parent's, so a layout and buttons must still
 * be set through CustomDialogFragment's setters.
 */
package com.quarevel.lib.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GpsDisabled extends CustomDialogFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
