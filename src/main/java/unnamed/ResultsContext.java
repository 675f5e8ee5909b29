package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * The screen a provider's sign-in runs from: the activity, and the fragment when one hosts the
 * sign-in buttons (then the result is delivered to the fragment).
 */
public interface ResultsContext {
    Activity getActivity();

    Context getContext();

    /**
     * Null when the sign-in runs from the activity itself.
     */
    Fragment getFragment();
}
