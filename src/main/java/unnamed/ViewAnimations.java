package unnamed;

import android.view.View;

/**
 * Wrapper around animation code.
 */
public final class ViewAnimations {
    public static void setAlpha(View view, float alpha) {
        // Callers go through this wrapper rather than calling ImageAnimationBuilder directly.
        ImageAnimationBuilder.forView(view).alpha(alpha);
    }
}
