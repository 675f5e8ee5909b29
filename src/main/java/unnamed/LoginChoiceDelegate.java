package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * A fragment as the results context of a provider's log-in: the provider's sign-in result comes
 * back through the fragment.
 */
public final class LoginChoiceDelegate implements ResultsContext {
    private final Fragment fragment;

    public LoginChoiceDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Activity getActivity() {
        return fragment.getActivity();
    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }
}
