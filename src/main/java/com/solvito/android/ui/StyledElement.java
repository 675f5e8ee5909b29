package com.solvito.android.ui;

/**
 * A view that applies its own style when {@link Styles#apply} is handed it.
 */
public interface StyledElement {
    void applyStyle();
}
