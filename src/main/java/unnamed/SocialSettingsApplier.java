/*
 * Reads feature flags for one or two config keys from remote config and applies them. The "Social"
 * value overwrites the global ApplicationServices.socialEnabled and posts a SocialStateEvent. A
 * change from on to off shows a dialog while the session is available, and a disabled Google
 * provider is reported to analytics.
 */
package unnamed;

import java.util.Map;

import net.brasaro.android.api.ApplicationServices;
import net.brasaro.android.api.remoteconfig.ConfigKey;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.ui.dialog.DialogController;
import net.brasaro.android.ui.dialog.FeatureDisabledForCountryDialog;
import net.brasaro.social.SocialSession;

/**
 * Configures the Social module with remote settings.
 */
public final class SocialSettingsApplier {

    private RemoteConfigReader remoteConfig;
    private final SocialSession socialSession;
    private final DialogController dialogs;
    private AnalyticsTracker analytics;

    public SocialSettingsApplier(RemoteConfigReader remoteConfig, SocialSession socialSession, DialogController dialogs, AnalyticsTracker analytics) {
        this.remoteConfig = remoteConfig;
        this.socialSession = socialSession;
        this.dialogs = dialogs;
        this.analytics = analytics;
    }

    public void applyConfig(ConfigKey configKey) {
        applyValues(remoteConfig.read(configKey));
    }

    public void applyConfigs(ConfigKey configKey1, ConfigKey configKey2) {
        applyValues(remoteConfig.read(configKey1, configKey2));
    }

    private void applyValues(Map<FeatureKey, Boolean> featureMap) {

        // The old state is captured before any overwrite so that a change from on to off can be
        // detected below.
        boolean oldSocialState = ApplicationServices.socialEnabled;
        FeatureKey featureKey = new FeatureKey("Social");
        // When the key is absent, the global flag is left unchanged and no event is posted.
        if (featureMap.containsKey(featureKey)) {
            Boolean socialEnabled = featureMap.get(featureKey);
            ApplicationServices.socialEnabled = socialEnabled;
            EventBus.getInstance().post(new EventBus.SocialStateEvent(socialEnabled),
                    EventBus.SocialStateEvent.class);
        }

        // Only a change from true to false shows the dialog; false to false, or a missing key,
        // shows nothing.
        if (!ApplicationServices.socialEnabled && oldSocialState) {
            // Social has gone from enabled to disabled in the same session; inform the user
            if (socialSession.isAvailable()) {
                dialogs.show(FeatureDisabledForCountryDialog.tag);
            }
        }

        featureKey = new FeatureKey("SocialProviders", "Google");
        // Tracked only while social is enabled and the key is present with value false; each apply
        // reports it again.
        if (ApplicationServices.socialEnabled && featureMap.containsKey(featureKey) && !featureMap.get(featureKey)) {
            analytics.trackProviderDisabled("Google");
        }
    }
}
