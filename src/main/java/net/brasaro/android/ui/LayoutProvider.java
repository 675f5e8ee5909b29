/*
 * Supplies one layout resource id for a caller to inflate.
 */
package net.brasaro.android.ui;

public interface LayoutProvider {
    public int getLayoutResId();
}
