/*
 * Collects directions, a height, a view and an enabled flag, and builds a translator that slides a
 * view along translationY over 250 ms. The built translator reads these builder fields when it
 * runs, not when it is built, so later setter calls change its behaviour. Sliding in animates from
 * the off-screen offset to zero; sliding out animates from zero to that offset.
 */
package net.brasaro.android.view;

import android.view.View;

import android.animation.Animator;
import android.animation.ObjectAnimator;

final class TranslateStrategyBuilderImpl implements TranslateStrategyBuilder {

    private Direction showDirection = Direction.DOWN;
    private Direction hideDirection = Direction.UP;
    private View view = null;
    /**
     * A non-positive value means unset, and resolveHeight then falls back to the builder's view
     * height.
     */
    private int height = -1;
    private boolean enabled = true;
    private final int animationDuration = 250;

    @Override
    public final TranslateStrategyBuilder enable() {
        this.enabled = true;
        return this;
    }

    @Override
    public final TranslateStrategyBuilder disable() {
        this.enabled = false;
        return this;
    }

    @Override
    public final TranslateStrategyBuilder setView(View view) {
        this.view = view;
        return this;
    }

    @Override
    public final TranslateStrategyBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    @Override
    public final TranslateStrategyBuilder setDefaultDirections() {
        showDirection = Direction.DOWN;
        hideDirection = Direction.UP;
        return this;
    }

    @Override
    public final TranslateStrategyBuilder setDirectionsDown() {
        showDirection = Direction.DOWN;
        hideDirection = Direction.DOWN;
        return this;
    }

    @Override
    public final ViewTranslator build() {
        return new ViewTranslator() {
            @Override
            public final void slideIn(final View view) {
                // Example: hide direction UP with height 120 gives a start of -120, so the view
                // enters from above; DOWN gives +120.
                int startingY = hideDirection == Direction.UP ? -resolveHeight() : resolveHeight();
                // The view ends invisible only when showing upward while disabled; otherwise it
                // ends visible.
                final int visibility = showDirection == Direction.UP && !enabled ? View.INVISIBLE : View.VISIBLE;

                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{startingY, 0});
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator ani) {
                        // Made visible at the start so the slide can be seen even if the view was
                        // hidden before.
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator ani) {
                        view.setVisibility(visibility);
                    }

                    @Override
                    public void onAnimationCancel(Animator ani) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator ani) {
                    }
                });
                animator.setDuration(animationDuration).start();
            }

            @Override
            public final void slideOut(final View view) {
                // Uses the same offset as slideIn, so sliding out leaves the view exactly where
                // slideIn starts it.
                int endingY = hideDirection == Direction.UP ? -resolveHeight() : resolveHeight();
                // Example: default directions while disabled end INVISIBLE once the slide
                // finishes; while enabled, the view stays visible but shifted by the offset.
                final int visibility = showDirection == Direction.DOWN && !enabled ? View.INVISIBLE : View.VISIBLE;

                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{0, endingY});
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator ani) {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator ani) {
                        view.setVisibility(visibility);
                    }

                    @Override
                    public void onAnimationCancel(Animator ani) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator ani) {
                    }
                });
                animator.setDuration(animationDuration).start();

            }
        };
    }

    private int resolveHeight() {
        // Reads the builder's view, not the view passed to slideIn or slideOut, so setView must
        // have been called unless a positive height was set.
        return height > 0 ? height : view.getHeight();
    }

}
