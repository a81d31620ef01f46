/*
 * Subclass of bk that hands its bytes to bk's constructor and overrides b to return an i.a result.
 */
package com.google.android.gms.common;

final class db$1 extends bk
{
    @Override
    protected final byte[] b()
    {
        return i.a( "" );
    }

    db$1( byte bytes[] )
    {
        super( bytes );
    }
}
