/*
 * Writes each tracked event and screen view as a debug log line under one tag; nothing is stored
 * or sent anywhere else.
 */
package unnamed;

import android.util.Log;

import com.solvito.util.LogTags;

/**
 * Writes each event and screen view to the debug log.
 */
public final class LogTracker implements EventTracker {
    private static final String TAG = LogTags.forClass("tracking", LogTracker.class);

    @Override
    public void track(TrackingEvent event) {
        // A missing label prints as "null", because string concatenation turns null into that
        // text.
        Log.d(TAG, "(" + event.getCategory() + ", " + event.getAction() + ", " + event.getLabel() + ")");
    }

    @Override
    public void trackScreen(String section) {
        Log.d(TAG, "screen " + section);
    }
}
