package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch tests for views' own touch listeners.
 */
public final class TouchUtil {

    private TouchUtil() {
    }

    /**
     * Whether the event, as delivered to the view's touch listener (in the view's coordinates),
     * lies inside the view's bounds.
     */
    public static boolean isWithinView(Activity activity, MotionEvent event, View view) {
        float x = event.getX();
        float y = event.getY();
        return x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight();
    }
}
