package unnamed;

import android.os.Build;
import android.view.View;

/**
 * Sets pivot, translation and scale on a view, for callers that check needsProxy first. Views
 * transform themselves from API 11 (below the app's minimum), so the proxy forwards to the view.
 */
public final class ViewAnimationProxy {

    public static final boolean needsProxy = Build.VERSION.SDK_INT < 11;

    private final View view;

    private ViewAnimationProxy(View view) {
        this.view = view;
    }

    public static ViewAnimationProxy wrap(View view) {
        return new ViewAnimationProxy(view);
    }

    public void setPivotX(float value) {
        view.setPivotX(value);
    }

    public void setPivotY(float value) {
        view.setPivotY(value);
    }

    public void setTranslationX(float value) {
        view.setTranslationX(value);
    }

    public void setTranslationY(float value) {
        view.setTranslationY(value);
    }

    public void setScaleX(float value) {
        view.setScaleX(value);
    }

    public void setScaleY(float value) {
        view.setScaleY(value);
    }
}
