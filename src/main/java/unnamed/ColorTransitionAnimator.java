/*
 * Animates a view background from one color to another and back, then restores the view's original
 * background drawable and runs an optional end task. createAnimation builds a ValueAnimator that
 * interpolates ARGB values and writes each frame into the view's background color. animate starts
 * one such animator. animateAll starts one per view together in an AnimatorSet. A static counter,
 * shared by all instances, numbers each animation's listener.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.solvito.util.LogTags;

public class ColorTransitionAnimator {
    private static final String TAG = LogTags.create("travelapp", ColorTransitionAnimator.class);

    /**
     * Counts listeners created across all instances; each new animation takes the next value as
     * its sequence number.
     */
    private static int runningCount = 0;
    private final int startColor;
    private final int endColor;
    private final Runnable endTask;
    private final int duration;

    public ColorTransitionAnimator(int startColor, int endColor, Runnable endTask, int duration) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.endTask = endTask;
        this.duration = duration;
    }

    public final void animate(final View view) {
        // A null view is skipped without animating.
        if (view != null) {
            new StringBuilder("Animating ").append(view.getClass());
            createAnimation(view, view.getBackground()).start();
        }
    }

    public final void animateAll(final View... views) {
        List<Animator> animators = new ArrayList<>();

        // Each view must be non-null here; its current background is captured now so it can be put
        // back when its animation ends.
        for (View view : views) {
            animators.add(createAnimation(view, view.getBackground()));
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    private ValueAnimator createAnimation(final View view, final Drawable background) {
        // ArgbEvaluator blends each channel separately, so a fade from white to cyan passes
        // through intermediate tints instead of jumping.
        ValueAnimator animation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);

        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                new StringBuilder().append(runningCount).append(": Animation Update");
                view.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });

        animation.addListener(new Animator.AnimatorListener() {
            int sequenceNumber;

            {
                sequenceNumber = ++runningCount;
            }

            @Override
            public final void onAnimationStart(Animator animation) {
                new StringBuilder().append(sequenceNumber).append(": Animation Start");
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                new StringBuilder().append(sequenceNumber).append(": Animation End");

                // Putting back the captured drawable undoes the solid colors set by the update
                // listener, so the view ends as it began.
                view.setBackgroundDrawable(background);

                if (endTask != null) {
                    endTask.run();
                    new StringBuilder().append(sequenceNumber).append(": Animation End Task Run");
                }
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                // Android calls onAnimationEnd after a cancel, so the original drawable is still
                // restored and the end task still runs after this.
                view.setBackgroundColor(startColor);
                new StringBuilder().append(sequenceNumber).append(": Animation Cancel");
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
                new StringBuilder().append(sequenceNumber).append(": Animation Repeat");
            }
        });

        // One repeat in REVERSE mode (2) plays start to end and then end to start, so total time
        // is twice duration.
        animation.setRepeatCount(1);
        animation.setRepeatMode(2);
        animation.setDuration(duration);

        return animation;
    }
}
