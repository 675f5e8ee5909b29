package unnamed;

import android.app.Activity;

import net.brasaro.android.SettingsStore;

/**
 * The multi-ticket screen's toolbar entry, with the screen, the user's settings and the market.
 * The first commit shows nothing of it beyond its construction, so it takes the lifecycle
 * defaults of ActivityLifecycleBase.
 */
public final class ToolbarModule extends ActivityLifecycleBase {
    public ToolbarModule(Activity activity, SettingsStore settings, MarketplaceInfo marketplace) {
    }
}
