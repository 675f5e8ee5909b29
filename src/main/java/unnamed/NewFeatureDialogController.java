package unnamed;

import android.app.Activity;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.ui.dialog.NewFeatureDialogLauncher;

/**
 * Tells users who upgraded the app, once, about the home-screen widget when the search form
 * comes up. A TV has no home-screen widgets, so it is never told.
 */
public final class NewFeatureDialogController extends ActivityLifecycleBase {
    private final Activity host;
    private final NewFeatureDialogLauncher launcher;
    private final DeviceInfo deviceInfo;
    private final SettingsStore settings;

    public NewFeatureDialogController(Activity host, NewFeatureDialogLauncher launcher, DeviceInfo deviceInfo, SettingsStore settings) {
        this.host = host;
        this.launcher = launcher;
        this.deviceInfo = deviceInfo;
        this.settings = settings;
    }

    @Override
    public void onResume() {
        if (host.isFinishing() || deviceInfo.isTv()) {
            return;
        }
        if (settings.isAppUpgrade() && settings.shouldShowWidgetNewFeature()) {
            settings.dismissWidgetNewFeature();
            launcher.show();
        }
    }
}
