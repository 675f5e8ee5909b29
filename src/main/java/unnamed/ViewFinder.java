package unnamed;

import android.view.View;

/**
 * Finds the views of a screen's content by id.
 */
public interface ViewFinder {
    /**
     * The view with that id, or null.
     */
    View findView(int id);
}
