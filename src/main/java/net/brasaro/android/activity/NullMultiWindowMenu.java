package net.brasaro.android.activity;

import unnamed.ActivityLifecycleBase;

/**
 * Multi window menu that does nothing.
 */
public final class NullMultiWindowMenu extends ActivityLifecycleBase{
}
