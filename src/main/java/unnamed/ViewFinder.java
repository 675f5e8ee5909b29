package unnamed;

import android.view.View;

/**
 * Looks views up in a screen, by id or by tag.
 */
public interface ViewFinder
{
    View findView(int id);

    View findView(String tag);
}
