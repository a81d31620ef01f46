/*
 * Subclass of bk like db$1, also passing its bytes to bk and overriding b.
 */
package com.google.android.gms.common;

final class db$2 extends bk
{

    @Override
    protected final byte[] b()
    {
        return i.a( "" );
    }

    db$2( byte bytes[] )
    {
        super( bytes );
    }
}
