/*
 * Keeps the Context given at construction reachable for as long as the holder is.
 */
package com.quarevel.lib.context;

import android.content.Context;

// Хранит ссылку на контекст
public final class ContextHolder {
    private Context context;
    public ContextHolder(Context context) {
        this.context = context;
    }
}
