package unnamed;

import android.os.SystemClock;
import android.util.Log;

import com.solvito.util.LogTags;

import net.brasaro.android.activity.multiwindow.MultiWindowLauncher;
import net.brasaro.android.utility.ActivityNavigator;

/**
 * The launcher screen's one job: it opens the search form in a search window (the intent's
 * search, else a new or the stored one) and closes itself. It times that hand-over as the
 * screen's load.
 */
public final class SearchComponent extends ActivityLifecycleBase implements LoadingTracker {
    private static final String TAG = LogTags.create("search", SearchComponent.class);

    private final ActivityNavigator navigator;
    private final MultiWindowLauncher launcher;
    private long startedAt = -1;

    public SearchComponent(ActivityNavigator navigator, MultiWindowLauncher launcher) {
        this.navigator = navigator;
        this.launcher = launcher;
    }

    @Override
    public void onCreate(ExtraBundle savedInstanceState, IntentStore intent) {
        start();
        launcher.launchFromIntent(intent.getIntent(), false);
        navigator.finish();
        stop();
    }

    @Override
    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public void stop() {
        if (startedAt < 0) {
            return;
        }
        Log.d(TAG, "search window opened in " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
        startedAt = -1;
    }
}
