/*
 * Logs the abort, restarts RealSearchActivity with CLEAR_TOP and the recent-search data attached,
 * then finishes the calling activity.
 */
package net.brasaro.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.solvito.util.LogTags;

import unnamed.RecentSearchStore2;

public class SearchAbortHelper {
    public static void abortSearchAndGoHome(Activity activity) {
        Log.d(
                LogTags.create("brasaro", SearchAbortHelper.class),
                "Aborting search, returning to home screen"
        );

        Intent intent = new Intent(activity, RealSearchActivity.class);
        // With CLEAR_TOP, if RealSearchActivity is already in the task, the activities above it
        // are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        RecentSearchStore2.getInstance().attachTo(intent);
        activity.startActivity(intent);
        activity.finish();
    }
}
