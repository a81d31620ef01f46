package com.quarevel.lib.location;

/**
 * Marker type with no methods; implementations carry their own state.
 */
public interface LocationCallback
{
}
