package com.google.android.gms.common;

final class bu {

	// Each entry is built from one byte array and supplies a second one through b().
	static final i[] a = {
			new bk(i.a("")){
				@Override
				protected final byte[] b()
				{
					return i.a("");
				}
			},
			new bk(i.a("")){
				@Override
				protected final byte[] b()
				{
					return i.a("");
				}
			}
		};
}
