/*
 * Builds a fragment from the given settings through the injected factory and replaces whatever
 * occupies the container view in the activity's support fragment manager.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import net.brasaro.android.activity.SettingsReader;
import net.brasaro.android.api.delegates.Func;

/**
 * Swaps out fragments within a fragment manager
 */
public final class FragmentSwapper implements FragmentReplacer {

    private final ActionBarActivity activity;
    private final Func<SettingsReader, Fragment> fragmentFactory;

    public FragmentSwapper(ActionBarActivity activity, Func<SettingsReader, Fragment> fragmentFactory) {
        this.activity = activity;
        this.fragmentFactory = fragmentFactory;
    }

    @Override
    public final void showFragment(Integer container, SettingsReader settings) {
        // commit() schedules the transaction instead of running it at once, and the platform
        // rejects it once the activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction().replace(container, fragmentFactory.apply(settings)).commit();
    }
}
