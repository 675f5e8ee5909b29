/*
 * Chooses the multi-window menu component for an activity. On a TV device, as reported by
 * DeviceInfoImpl, every call returns the one shared no-op menu; otherwise a new MultiWindowMenu is
 * built. The shorter overload passes no search listener.
 */
package net.brasaro.android.activity;

import android.app.Activity;

import net.brasaro.android.api.analytics.UserContext;

import unnamed.ActivityLifecycleBase;
import unnamed.DeviceInfoImpl;
import unnamed.MultiWindowListener;
import unnamed.RecentSearchStore2;

public final class MultiWindowMenuFactory {

    /**
     * Single shared instance, returned by every call made on a TV device.
     */
    public static final NullMultiWindowMenu noOpMenu = new NullMultiWindowMenu();

    public static ActivityLifecycleBase createMenu(Activity activity, RecentSearchStore2 windowState, MultiWindowListener navigator, UserContext userContext) {
        return createMenu(activity, windowState, null, navigator, userContext);
    }

    public static ActivityLifecycleBase createMenu(Activity activity, RecentSearchStore2 windowState, net.brasaro.android.api.delegates.ActionDelegate searchListener, MultiWindowListener navigator, UserContext userContext) {
        return (DeviceInfoImpl.getInstance().isTv())
                ? noOpMenu
                : new MultiWindowMenu(activity, windowState, searchListener, navigator, userContext);
    }
}
