/*
 * Supplies, for an activity, a background task that takes runnables and returns nothing.
 */
package net.brasaro.android.ads;

import android.app.Activity;

import unnamed.BackgroundTask;

public interface ActivityRunnerFactory {
    BackgroundTask<Runnable, Void> createRunner(Activity activity);
}
