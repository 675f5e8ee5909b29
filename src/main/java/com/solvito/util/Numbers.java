package com.solvito.util;

import java.text.NumberFormat;

/**
 * Number formatting in the default locale.
 */
public final class Numbers {
    private Numbers() {
    }

    /**
     * Rounds to the given number of decimals and groups thousands, e.g. 1234.5 with 0 gives "1,235"
     * in English.
     */
    public static String format(double value, int decimals) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        return format.format(value);
    }
}
