/*
 * Drives the migration step through ChainedStepRunner with the app's real config, ad manager and
 * settings, and counts how many results reach the sink. Three things together decide whether a
 * result is produced: the config payload, the forced Chinese build flag and the settings country.
 * FeatureExpiryChecker shares those settings and keeps a notice from showing again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.ads.AdConfigStorage;
import net.brasaro.android.ads.AdManager;
import net.brasaro.android.api.AppConfig;
import net.brasaro.android.api.ApplicationServices;
import net.brasaro.android.api.remoteconfig.ChinaMigrationResult;
import net.brasaro.android.api.remoteconfig.DateStringConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The migration notice shows when its experiment and the config enable it, then not again the
 * same day; with the experiment off it never shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ChinaMigrationSwitchTest {

    /**
     * Results handed to the sink, in order; the list persists across runSteps calls within a test,
     * so counts accumulate.
     */
    private final List<ChinaMigrationResult> shown = new ArrayList<ChinaMigrationResult>();

    /**
     * Builds a fresh loader and a one-step runner on every call, so any memory of an earlier
     * showing must live in the expiry checker, its settings or the singletons it reads.
     */
    private void runSteps(FeatureExpiryChecker expiry) {
        MigrationLoader loader = new MigrationLoader(Environment2.current(), AdManager.getInstance().getAdProvider(), expiry);
        new ChainedStepRunner(Collections.<Step>singletonList(new MigrationLoaderImpl(loader,
                new MigrationResultSink(expiry, result -> shown.add(result))))).run();
    }

    @Test
    public void theNoticeShowsOncePerDayWhileItsExperimentIsOn() {
        Context context = RuntimeEnvironment.getApplication();
        ResourceBundle bundle = ResourceBundle.getBundle("configuration");
        AppConfig.load(bundle);
        SettingsStore settings = SettingsStore.init(context);
        DeviceInfo.initialize(context.getResources(), context.getPackageManager(), AppConfig.getStartupLink());
        // Wraps the loaded bundle so that chineseBuild reads as true, while every other key and
        // the key list come from the real bundle.
        final unnamed.AppConfig flags = new unnamed.AppConfig(new ResourceBundle() {
            @Override
            protected Object handleGetObject(String key) {
                return "chineseBuild".equals(key) ? "true" : bundle.getObject(key);
            }

            @Override
            public java.util.Enumeration<String> getKeys() {
                return bundle.getKeys();
            }
        });
        ApplicationServices.initialize(new MarketplaceInfoImpl(flags), new BuildFlagsImpl(flags));
        DateStringConverter dates = new DateStringConverter();
        // Ten days ahead: 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms added to now, so the notice's
        // final date has not passed.
        String finalDate = dates.format(new Date(System.currentTimeMillis() + 10L * 24 * 60 * 60 * 1000));
        // The payload enables the migration with a local test URL and turns its experiment plugin
        // on for the cn key.
        new AdConfigStorage(context).setPayload("{\"chinaMigration\": {\"defaultUrl\": \"http://127.0.0.1/cn\","
                + " \"finalDate\": \"" + finalDate + "\", \"enabled\": 1},"
                + " \"plugins\": {\"FLA-546 ChinaMigration\": {\"cn\": {\"enabled\": 1}}}}");
        AdManager.init(context);
        FeatureExpiryChecker expiry = new FeatureExpiryChecker(settings, dates);

        // With a non-Chinese country nothing is shown, even though the build flag and the payload
        // are on.
        settings.setCountryCode("GB");
        runSteps(expiry);
        assertTrue(shown.isEmpty());

        settings.setCountryCode("CN");
        runSteps(expiry);
        assertEquals(1, shown.size());
        assertEquals("http://127.0.0.1/cn", shown.get(0).urlToLaunch);
        // A second run on the same day adds nothing, and the checker reports the feature as not
        // due for that final date.
        runSteps(expiry);
        assertEquals(1, shown.size());
        assertFalse(expiry.isDue("FEATURE_CHINA_MIGRATION", shown.get(0).finalDate));
        // The settings store outlives the test: the next app start must not find the market in China.
        settings.setCountryCode(null);
    }
}
