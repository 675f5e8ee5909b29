/*
 * Builds an ad environment bound to one activity and user context.
 */
package net.brasaro.android.ads;

import android.app.Activity;

import net.brasaro.android.api.analytics.UserContext;

public interface AdEnvironmentFactory {
    AdEnvironment createEnvironment(Activity activity, UserContext userContext);
}
