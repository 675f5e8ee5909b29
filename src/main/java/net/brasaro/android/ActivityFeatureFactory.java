/*
 * Creates, for one activity, the fragment shown for a UiModel and the navigation helper
 * AppServices needs.
 */
package net.brasaro.android;

import android.app.Activity;

import net.brasaro.android.utility.ActivityNavigator;

import unnamed.UiModel;

public interface ActivityFeatureFactory {

    android.support.v4.view.ActionProvider createFragment(Activity activity, UiModel uiModel);
    ActivityNavigator createActivityHelper(Activity activity);
}
