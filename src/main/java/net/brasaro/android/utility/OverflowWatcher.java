package net.brasaro.android.utility;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells its callback the view's size after each layout pass, until the callback answers that it
 * is done.
 */
public final class OverflowWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Answers true once it has what it waited for; the watcher then stops.
     */
    public interface OverflowCallback {
        boolean onMeasured(View view, int height, int width);
    }

    private final View view;
    private final OverflowCallback callback;

    public OverflowWatcher(View view, OverflowCallback callback) {
        this.view = view;
        this.callback = callback;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (callback.onMeasured(view, view.getHeight(), view.getWidth())) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
