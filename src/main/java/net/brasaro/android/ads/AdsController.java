package net.brasaro.android.ads;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityCondition;
import unnamed.BackgroundTask;
import unnamed.ConditionRegistry;
import unnamed.TaskExecutor;

/**
 * Starts the ads at app start: the remote ad config (AdManager) and the per-screen ad slots
 * (AdManager2), from the set-up AdConfigurator was given.
 */
public final class AdsController {
    private static AdsController instance;

    private final AdConfigurator settings;
    private long lastConfigRequest;

    private AdsController(AdConfigurator settings) {
        this.settings = settings;
    }

    /**
     * Must follow AdConfigurator.initialize.
     */
    public static void initialize(Application application) {
        final AdConfigurator settings = AdConfigurator.getInstance();
        AdManager.init(application);

        final List<ActivityCondition> conditions = new ArrayList<ActivityCondition>(ConditionRegistry.getConditions());
        conditions.add(settings.getPlacementCondition());
        final AdTargeting targeting = settings.getTargeting();
        AdManager2.init(new AdEligibilityChecker(conditions),
                settings.getBuildFlags(),
                AdManager2.createViewFactory(),
                new DirectTaskExecutor(),
                AdManager2.createEnvironmentFactory(),
                AdManager2.createAdFactory(targeting.getRequestConfigurator(), targeting.getDeviceInfo()));
        instance = new AdsController(settings);
    }

    public static AdsController getInstance() {
        return instance;
    }

    /**
     * The loaded ad config, or null while none is loaded; then a reload is asked for, as often as
     * the refresh policy allows.
     */
    public AdRemoteConfig getAdProvider() {
        final AdManager adManager = AdManager.getInstance();
        final AdRemoteConfig adProvider = adManager.getAdProvider();
        final long now = System.currentTimeMillis();
        if (adProvider == null && settings.getRefresh().isDue(lastConfigRequest, now)) {
            lastConfigRequest = now;
            adManager.getRemoteConfigManager().refresh();
        }
        return adProvider;
    }

    public AdConfigurator getAdSettings() {
        return settings;
    }

    /**
     * Runs a task's steps on the calling thread. The rotator's tasks only post their work to the
     * activity's UI thread, so nothing here blocks.
     */
    private static final class DirectTaskExecutor implements TaskExecutor<Runnable, Void> {
        @Override
        public void execute(BackgroundTask<Runnable, Void> task, Runnable... args) {
            task.onPreExecute();
            task.onPostExecute(task.doInBackground(args));
        }
    }
}
