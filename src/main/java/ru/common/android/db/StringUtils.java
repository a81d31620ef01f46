/*
 * Joins strings for building SQL text.
 */
package ru.common.android.db;

/**
 * String helpers for building SQL text.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Joins the parts with the separator; an empty array gives "".
     */
    public static String join(String[] parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            // The separator goes only between parts: a, b, c joined with ", " give "a, b, c", and
            // one part comes back unchanged.
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
