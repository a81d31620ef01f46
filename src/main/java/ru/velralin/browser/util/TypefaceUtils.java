/*
 * Loads a font from the app assets and writes it by reflection into a named static field of
 * Typeface, so later code reading that default face gets the asset font.
 */
package ru.velralin.browser.util;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

import com.quarevel.lib.util.Logger;

/**
 * Replaces one of Typeface's static default faces with a font from the assets.
 */
public final class TypefaceUtils {

    private TypefaceUtils() {
    }

    public static void overrideTypeface(Context context, String staticField, String assetPath) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            Field field = Typeface.class.getDeclaredField(staticField);
            field.setAccessible(true);
            // The receiver is null because the field is static. Any failure (missing asset,
            // unknown field, refused access) is logged and leaves the field as it was.
            field.set(null, typeface);
        } catch (Exception e) {
            Logger.error("overrideTypeface %s: %s", staticField, e);
        }
    }
}
