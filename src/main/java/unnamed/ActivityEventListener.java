package unnamed;

import android.app.Activity;

/**
 * Lifecycle entry that screens subclass to track their page. The page hooks run on every resume,
 * so coming back to the screen counts again; the campaign hook runs once while the screen is
 * created, with its saved state and launching intent.
 */
public class ActivityEventListener extends ActivityLifecycleBase {
    private final Activity activity;

    public ActivityEventListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void restoreState(ExtraBundle bundle, IntentStore intentStore) {
        trackCampaign(bundle, intentStore);
    }

    @Override
    public final void onResume() {
        onStartTracking();
        onActivityResumed();
        onResumed();
        onActivityVisible();
        onShown();
        onTriggered();
    }

    public void trackCampaign(ExtraBundle extraBundle, IntentStore intentStore) {
    }

    public void onStartTracking() {
    }

    public void onActivityResumed() {
    }

    public void onResumed() {
    }

    public void onActivityVisible() {
    }

    public void onShown() {
    }

    public void onTriggered() {
    }
}
