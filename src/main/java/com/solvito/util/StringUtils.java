/*
 * Checks strings for null or emptiness, and joins a collection's items into one string with a
 * separator between them.
 */
package com.solvito.util;

import java.util.Collection;

/**
 * Small string helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static String join(Collection<?> parts, String separator) {
        StringBuilder joined = new StringBuilder();
        boolean first = true;
        for (Object part : parts) {
            // The separator goes before every part but the first, so [a, b] with "," gives "a,b"
            // and an empty collection gives "".
            if (!first) {
                joined.append(separator);
            }
            joined.append(part);
            first = false;
        }
        return joined.toString();
    }
}
