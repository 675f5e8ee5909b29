/*
 * Chooses the lifecycle controller for an activity's action bar. On a TV device it returns a
 * SimpleActionBarController. Otherwise it returns a NavigationDrawerController whose show and hide
 * events pass through a dynamic proxy that forwards each call to the analytics listener and then
 * to the controller itself.
 */
package net.brasaro.android.ui;

import android.support.v7.app.ActionBar;

import java.lang.reflect.Proxy;

import net.brasaro.android.activity.BrasaroFragmentActivity;

import unnamed.ActivityLifecycleBase;
import unnamed.AnalyticsTracker2;
import unnamed.DeviceInfoImpl;
import unnamed.ViewVisibilityController;

public final class DrawerControllerFactory {

    public static ActivityLifecycleBase createDrawerController(BrasaroFragmentActivity activity, ActionBar bar, int newStyle) {
        ActivityLifecycleBase controller;
        if (DeviceInfoImpl.getInstance().isTv()) {
            controller = new SimpleActionBarController(bar);
        } else {
            MulticastInvocationHandler handler = new MulticastInvocationHandler();
            // The proxy has to exist before the controller because the controller takes it as its
            // delegate. Listeners are added afterwards and are called in the order they were
            // added, so analytics runs before the controller.
            ViewVisibilityController proxy = (ViewVisibilityController) Proxy.newProxyInstance(NavigationDrawerController.class.getClassLoader(), new Class[] { ViewVisibilityController.class }, handler);
            NavigationDrawerController drawerController = new NavigationDrawerController(activity, newStyle, proxy, new DrawerActionBarUpdater(net.brasaro.android.api.ApplicationServices.getBuildFlags(), activity));
            handler.addListener(new DrawerAnalyticsListener(new AnalyticsTracker2()));
            handler.addListener(drawerController);
            controller = drawerController;
        }
        return controller;
    }
}
