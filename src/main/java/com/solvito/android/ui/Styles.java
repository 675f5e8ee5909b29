package com.solvito.android.ui;

/**
 * Applies the style of each element it is given, in order.
 */
public final class Styles {

    private Styles() {
    }

    public static void apply(StyledElement... elements) {
        for (StyledElement element : elements) {
            if (element != null) {
                element.applyStyle();
            }
        }
    }
}
