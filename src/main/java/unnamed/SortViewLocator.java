package unnamed;

import android.app.Activity;

/**
 * Inflates the screen's layouts, without a parent, and hands back a finder over the new views.
 */
public final class SortViewLocator implements ViewFinderFactory {
    private final Activity activity;

    public SortViewLocator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ViewFinder inflate(int layoutId) {
        return new ViewFinderImpl(activity.getLayoutInflater().inflate(layoutId, null, false));
    }
}
