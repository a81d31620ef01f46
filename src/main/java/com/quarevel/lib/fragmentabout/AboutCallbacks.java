/*
 * Empty callback type; AboutFragment opens links itself only while its callback is null.
 */
package com.quarevel.lib.fragmentabout;

public interface AboutCallbacks
{
}
