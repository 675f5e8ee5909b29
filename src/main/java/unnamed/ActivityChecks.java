package unnamed;

import android.app.Activity;

/**
 * Checks on a screen that keep ads out of it: a screen on its way out gets no ad request.
 */
public final class ActivityChecks {

    private ActivityChecks() {
    }

    /**
     * True once the screen has been asked to finish.
     */
    public static boolean isPrimary(Activity activity) {
        return activity != null && activity.isFinishing();
    }

    /**
     * True once the screen has been destroyed.
     */
    public static boolean isSecondary(Activity activity) {
        return activity != null && activity.isDestroyed();
    }
}
