package com.google.android.gms.common;

final class cf {

  // Each entry is built from decoded bytes and returns further decoded bytes from b().
  static final i a[] = {
    new bk(i.a("")) {
      @Override
      protected final byte[] b() {
        return i.a("");
      }
    },
    new bk(i.a("")) {
      @Override
      protected final byte[] b() {
        return i.a("");
      }
    }
  };
}
