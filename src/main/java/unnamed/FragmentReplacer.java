package unnamed;

import net.brasaro.android.activity.SettingsReader;

/**
 * Swaps out the view with another one (a fragment).
 */
public interface FragmentReplacer {

    /**
     * container is unboxed for the transaction, so passing null throws a NullPointerException.
     */
    void showFragment(Integer container, SettingsReader settings);
}
