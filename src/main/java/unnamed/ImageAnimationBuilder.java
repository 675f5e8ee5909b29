/*
 * Builds one view animation in steps: of() takes the view, each setter returns the builder for
 * chaining, and start() plays alpha, X scale and Y scale together from their from-values to their
 * to-values over the set duration. Values not set stay at 1.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Builds and runs one alpha and scale animation of a view.
 */
public final class ImageAnimationBuilder {

    private final View view;
    private final AnimatorSet set = new AnimatorSet();
    /**
     * Stays 0 until duration() is called, so starting without it jumps straight to the end values.
     */
    private long duration;
    private float fromAlpha = 1f;
    private float toAlpha = 1f;
    private float fromScale = 1f;
    private float toScale = 1f;

    private ImageAnimationBuilder(View view) {
        this.view = view;
    }

    public static ImageAnimationBuilder of(View view) {
        return new ImageAnimationBuilder(view);
    }

    public ImageAnimationBuilder duration(long millis) {
        duration = millis;
        return this;
    }

    public ImageAnimationBuilder fromAlpha(float alpha) {
        fromAlpha = alpha;
        return this;
    }

    public ImageAnimationBuilder toAlpha(float alpha) {
        toAlpha = alpha;
        return this;
    }

    public ImageAnimationBuilder fromScale(float scale) {
        fromScale = scale;
        return this;
    }

    public ImageAnimationBuilder toScale(float scale) {
        toScale = scale;
        return this;
    }

    /**
     * The listener is attached to the whole set, so it hears the set's start, end and cancel
     * rather than each animator's.
     */
    public void addListener(Animator.AnimatorListener listener) {
        set.addListener(listener);
    }

    public void start() {
        // X and Y share one from/to scale, so the view scales evenly.
        set.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, toAlpha),
                ObjectAnimator.ofFloat(view, View.SCALE_X, fromScale, toScale),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, fromScale, toScale));
        set.setDuration(duration);
        set.start();
    }

    public void cancel() {
        set.cancel();
    }
}
