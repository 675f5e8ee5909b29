package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.solvito.util.LogTags;

/**
 * Builds the per-screen helpers of the search screens.
 */
public final class SearchComponentBuilder {
    private static final String TAG = LogTags.forClass("search", SearchComponentBuilder.class);
    private static final SearchComponentBuilder INSTANCE = new SearchComponentBuilder();

    private SearchComponentBuilder() {
    }

    public static SearchComponentBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * A load timer for the screen; stop logs the time since start under the screen's name and
     * does nothing when the timer was not started.
     */
    public LoadingTracker build(final Activity activity) {
        return new LoadingTracker() {
            private long startedAt = -1;

            @Override
            public void start() {
                startedAt = SystemClock.elapsedRealtime();
            }

            @Override
            public void stop() {
                if (startedAt < 0) {
                    return;
                }
                Log.d(TAG, activity.getClass().getSimpleName() + " ready in "
                        + (SystemClock.elapsedRealtime() - startedAt) + " ms");
                startedAt = -1;
            }
        };
    }
}
