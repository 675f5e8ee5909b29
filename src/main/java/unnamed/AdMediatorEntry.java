package unnamed;

import net.brasaro.android.ads.AdMediator;

/**
 * Ties a screen's ad slot to the screen's lifecycle: the slot pauses, resumes, stops and is torn
 * down with the screen.
 */
public final class AdMediatorEntry extends ActivityLifecycleBase {
    private final AdMediator adMediator;
    private final BuildFlags buildFlags;

    public AdMediatorEntry(AdMediator adMediator, BuildFlags buildFlags) {
        this.adMediator = adMediator;
        this.buildFlags = buildFlags;
    }

    @Override
    public void onResume() {
        adMediator.resume();
    }

    @Override
    public void onPause() {
        adMediator.pause();
    }

    @Override
    public void stop() {
        adMediator.stop();
    }

    @Override
    public void onDestroy() {
        adMediator.destroy();
    }
}
