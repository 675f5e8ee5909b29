package net.brasaro.android.ui.dialog;

/**
 * Tells whether fragment transactions may run now.
 */
interface StateGate {
    boolean isEnabled();
}
