package unnamed;

import android.view.View;

/**
 * Finds views inside one root view.
 */
public final class ViewFinderImpl implements ViewFinder {
    private final View root;

    public ViewFinderImpl(View root) {
        this.root = root;
    }

    @Override
    public View findView(int id) {
        return root.findViewById(id);
    }
}
