/*
 * Pairs an intent to launch with the ResolveInfo that supplies the row's icon and label.
 */
package com.quarevel.lib.appchooser;

import android.content.Intent;
import android.content.pm.ResolveInfo;

public final class ChooserItem {

    public Intent intent;
    public ResolveInfo resolveInfo;
}
