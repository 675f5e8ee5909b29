package unnamed;

import android.app.Activity;

import java.util.UUID;

/**
 * Which screen is in front showing which search execution: a screen starts it when it resumes with
 * a search and stops it when it pauses.
 */
public final class ResumeTracker {
    private static final ResumeTracker INSTANCE = new ResumeTracker();

    private Activity activity;
    private UUID searchId;

    public static ResumeTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Activity activity, UUID searchId) {
        this.activity = activity;
        this.searchId = searchId;
    }

    public synchronized void stop() {
        activity = null;
        searchId = null;
    }

    /** The screen in front, or null when none showing a search is resumed. */
    public synchronized Activity getActivity() {
        return activity;
    }

    /** The search execution the screen in front shows, or null. */
    public synchronized UUID getSearchId() {
        return searchId;
    }
}
