package unnamed;

import android.view.View;

/**
 * Finds views under one parent view.
 */
public final class ViewFinderImpl implements ViewFinder
{
    private final View parent;

    public ViewFinderImpl(View parent)
    {
        this.parent = parent;
    }

    @Override
    public final View findView(int id)
    {
        return parent.findViewById(id);
    }

    @Override
    public final View findView(String tag)
    {
        return parent.findViewWithTag(tag);
    }
}
