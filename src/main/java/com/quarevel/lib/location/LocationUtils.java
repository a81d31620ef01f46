/*
 * Chooses between two optional positions by their reported accuracy.
 */
package com.quarevel.lib.location;

import android.location.Location;

public final class LocationUtils
{
    /**
     * A null side yields the other, or null when both are null; otherwise the smaller accuracy
     * radius wins, and a tie, e.g. 5 and 5, returns dest.
     */
    public static Location pickMoreAccurate(Location source, Location dest)
    {
        Location newLocation = null;
        if (source == null)
        {
            newLocation = dest != null ? dest : null;
        }
        else
        {
            if (dest == null)
            {
                newLocation = source;
            }
            else
            {
                if (source.getAccuracy() < dest.getAccuracy())
                {
                    newLocation = source;
                }
                else
                {
                    newLocation = dest;
                }
            }
        }
        return newLocation;
    }
}
