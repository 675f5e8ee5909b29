package unnamed;

import android.view.View;

/**
 * Wrapper around animation code.
 */
public final class ViewAnimations {
    public static void rotate(View view, float angle) {
        // Callers go through this wrapper rather than animating the view directly.
        view.animate().rotation(angle);
    }
}
