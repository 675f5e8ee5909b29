/*
 * Supplies a Runnable that performs the implementer's back-press behaviour.
 */
package com.solvito.android.ui.activity;

public interface BackPressAware {
    public Runnable getOnBackPressedAction();
}
