package com.quarevel.lib.location;

import android.location.Location;

/**
 * Told when a position has been found; implementations carry their own state.
 */
public interface LocationCallback
{
    void onLocationFound(Location location);
}
