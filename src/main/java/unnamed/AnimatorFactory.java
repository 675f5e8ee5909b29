/*
 * Builds ColorTransitionAnimator instances that pulse a view background between two colors. Each
 * method resolves color resource ids into color values through Resources.getColor before
 * constructing the animator. The short variants pass a 250 ms duration and the long ones 500 ms.
 * Without a ColorPair, the colors run from white to palette_layout_cyan.
 */
package unnamed;

import android.content.res.Resources;

import net.brasaro.android.R;

public final class AnimatorFactory {

    /**
     * Pairs two color resource ids, not color values; they are resolved only when an animator is
     * created.
     */
    public static final class ColorPair {
        public final int fromColor;
        public final int toColor;

        public ColorPair(int fromColor, int toColor) {
            this.fromColor = fromColor;
            this.toColor = toColor;
        }
    }

    public static ColorTransitionAnimator createFadeAnimation(Resources resources, Runnable endTask) {
        return createFadeAnimation(resources, endTask, new ColorPair(android.R.color.white, R.color.palette_layout_cyan));
    }

    public static ColorTransitionAnimator createFadeAnimation(Resources resources, Runnable endTask, ColorPair colorPair) {
        int fromColor = resources.getColor(colorPair.fromColor);
        int toColor = resources.getColor(colorPair.toColor);

        // The animator plays forward and then in reverse, so one full pulse here lasts 2 × 250 =
        // 500 ms.
        return new ColorTransitionAnimator(fromColor, toColor, endTask, 250);
    }

    /**
     * Creates an Animator that is twice as slow.
     */
    public static ColorTransitionAnimator createLongFadeAnimation(Resources resources, Runnable endTask) {
        int fromColor = resources.getColor(android.R.color.white);
        int toColor = resources.getColor(R.color.palette_layout_cyan);

        // Same default colors as createFadeAnimation; only the duration differs.
        return new ColorTransitionAnimator(fromColor, toColor, endTask, 500);
    }

    /**
     * Creates an Animator that is twice as slow.
     */
    public static ColorTransitionAnimator createLongFadeAnimation(Resources resources, Runnable endTask, ColorPair colorPair) {
        int fromColor = resources.getColor(colorPair.fromColor);
        int toColor = resources.getColor(colorPair.toColor);

        return new ColorTransitionAnimator(fromColor, toColor, endTask, 500);
    }
}
