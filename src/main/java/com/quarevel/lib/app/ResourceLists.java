/*
 * Static inputs LibApplication reads at start: resource fields for strings and parallel font name
 * and asset path arrays.
 */
package com.quarevel.lib.app;

import java.lang.reflect.Field;

public final class ResourceLists {
    public static Field[] resourceFields;

    public static String[] fontNames;
    public static String[] fontAssetPaths;
}
