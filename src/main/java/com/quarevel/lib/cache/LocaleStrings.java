/*
 * Caches the text of string resources whose ids are read from static int fields, so lookups by id
 * skip the Context. The cache is refilled only when a different Locale object is passed.
 */
package com.quarevel.lib.cache;

import android.content.Context;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.util.Locale;

public final class LocaleStrings
{
    /**
     * Must be set before loadStrings, which resolves every id through it.
     */
    public Context context;

    private SparseArray<String> strings = new SparseArray<String>();
    private Locale locale;
    private static LocaleStrings instance;

    private LocaleStrings()
    {

    }

    public static LocaleStrings getInstance()
    {
        if (instance == null)
        {
            instance = new LocaleStrings();
        }
        return instance;
    }

    public final void loadStrings(Locale locale, Field[] fields)
    {
        // Compared by reference, so an equal Locale held in another object still reloads; ids from
        // earlier loads stay unless overwritten.
        if (this.locale != locale)
        {
            this.locale = locale;

            for (Field field : fields)
            {
                int value = 0;
                try
                {
                    // getInt(null) reads a static field; if it fails, value stays 0 and 0 is
                    // looked up.
                    value = field.getInt(null);
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                strings.put(value, context.getString(value));
            }
        }
    }

    /**
     * Returns null for an id that no loadStrings call stored.
     */
    public final String getString(int stringId)
    {
        return strings.get(stringId);
    }
}
