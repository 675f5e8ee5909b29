package net.brasaro.android.activity;

import android.app.Activity;
import android.content.Intent;

import com.solvito.util.Logger;

import unnamed.RecentSearchStore2;

public class SearchAbortHelper {
    public static void abortSearchAndGoHome(Activity activity) {
        Logger.log(
                Logger.createTag("skyscanner", SearchAbortHelper.class),
                "Aborting search, returning to home screen"
        );

        Intent intent = new Intent(activity, RealSearchActivity.class);
        // CLEAR_TOP finishes every activity above an existing RealSearchActivity in the task; the
        // calling activity is finished as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        RecentSearchStore2.getInstance().attachTo(intent);
        activity.startActivity(intent);
        activity.finish();
    }
}
