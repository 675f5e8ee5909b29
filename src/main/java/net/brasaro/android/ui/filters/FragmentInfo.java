/*
 * Pairs a fragment class with the argument Bundle it is created with, resolved per filter key for
 * the pager.
 */
package net.brasaro.android.ui.filters;

import android.os.Bundle;

public final class FragmentInfo {
    public final Class<?> fragmentClass;
    public final Bundle arguments;

    public FragmentInfo(Class<?> fragmentClass, Bundle arguments) {
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
    }
}
