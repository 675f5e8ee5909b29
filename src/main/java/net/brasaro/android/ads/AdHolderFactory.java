/*
 * Creates a lazy ad holder from an activity, its parent view, the user context and the listener
 * that mediates its ads.
 */
package net.brasaro.android.ads;

import android.app.Activity;
import android.view.View;

import net.brasaro.android.api.analytics.UserContext;

public interface AdHolderFactory {
    LazyAdHolder create(final Activity activity,
                        final View parentView,
                        final UserContext userContext,
                        AdListener adMediator);
}
