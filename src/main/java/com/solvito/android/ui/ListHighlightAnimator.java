/*
 * Built through Builder, which defaults to a forwards transition of 250 milliseconds and no
 * listener. start finds the row view from the adapter position and swaps in the transition
 * drawable. It then posts a main-looper callback that, after the duration, restores the saved
 * background and calls the listener. The started flag only records that start has been called.
 */
package com.solvito.android.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

/**
 * Plays a transition drawable as the background of one list row, then puts the row's own
 * background back and tells the listener. Backwards starts from the drawable's second layer and
 * fades to its first.
 */
public final class ListHighlightAnimator {

    public enum TransitionDirection {
        forwards, backwards
    }

    public interface Listener {
        void onFinished();
    }

    private final AbsListView listView;
    private final int position;
    private final TransitionDrawable drawable;
    private final TransitionDirection direction;
    private final int duration;
    private final Listener listener;
    private boolean started;

    private ListHighlightAnimator(Builder<?> builder) {
        this.listView = builder.listView;
        this.position = builder.position;
        this.drawable = builder.drawable;
        this.direction = builder.direction;
        this.duration = builder.duration;
        this.listener = builder.listener;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * A row scrolled out of view is not animated; the listener is told at once.
     */
    public void start() {
        started = true;
        // Example: position 12 with first visible position 10 gives child index 2. A position
        // outside the visible range gives an index for which getChildAt returns null.
        final View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row == null) {
            finish(null, null);
            return;
        }

        // Saved before the swap so finish can restore it. The delayed callback acts on this view
        // object, not on the position.
        final Drawable original = row.getBackground();
        row.setBackground(drawable);
        if (direction == TransitionDirection.backwards) {
            // startTransition(0) jumps straight to the second layer, and reverseTransition then
            // fades back to the first over the duration.
            drawable.startTransition(0);
            drawable.reverseTransition(duration);
        } else {
            // Returns to the first layer in case an earlier run left the drawable on its second.
            drawable.resetTransition();
            drawable.startTransition(duration);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish(row, original);
            }
        }, duration);
    }

    /**
     * row is null only on the scrolled-out path, where there is no background to restore.
     */
    private void finish(View row, Drawable original) {
        if (row != null) {
            row.setBackground(original);
        }
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * T only types the list view the builder holds; the animator keeps it as a plain AbsListView.
     */
    public static final class Builder<T extends AbsListView> {
        private final T listView;
        private final int position;
        private final TransitionDrawable drawable;
        private TransitionDirection direction = TransitionDirection.forwards;
        private int duration = 250;
        private Listener listener;

        public Builder(T listView, int position, TransitionDrawable drawable) {
            this.listView = listView;
            this.position = position;
            this.drawable = drawable;
        }

        public Builder<T> withDirection(TransitionDirection direction) {
            this.direction = direction;
            return this;
        }

        /** In milliseconds. */
        public Builder<T> withDuration(int duration) {
            // Serves both as the transition time and as the delay before finish. A value of 0
            // finishes on the next turn of the main loop.
            this.duration = duration;
            return this;
        }

        public Builder<T> withListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public ListHighlightAnimator build() {
            return new ListHighlightAnimator(this);
        }
    }
}
