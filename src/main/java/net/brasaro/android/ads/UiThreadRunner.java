/*
 * Background task that posts its first runnable parameter to the activity's UI thread; the pre and
 * post hooks do nothing.
 */
package net.brasaro.android.ads;

import android.app.Activity;

import unnamed.BackgroundTask;

final class UiThreadRunner implements BackgroundTask {
    private final Activity activity;

    @Override
    public final Object doInBackground(Object[] params) {
        // Expects a non-empty Runnable array; any extra entries are ignored.
        Runnable task = ((Runnable[]) params)[0];
        activity.runOnUiThread(task);
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
    }

    @Override
    public final void onPreExecute() {
    }

    public UiThreadRunner(Activity activity) {
        this.activity = activity;
    }
}
