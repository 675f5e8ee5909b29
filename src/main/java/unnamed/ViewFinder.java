package unnamed;

import android.view.View;

/**
 * Finds the views of a screen's content by id, or by tag.
 */
public interface ViewFinder {
    /**
     * The view with that id, or null.
     */
    View findView(int id);

    /**
     * The view with that tag, or null.
     */
    View findView(String tag);
}
