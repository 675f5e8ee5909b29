/*
 * Wires an AdRotator to one FrameLayout slot, with the same host adapter for every vendor and one
 * ad per vendor. RecordingEnvironment records each ad id requested and each one that failed.
 * Background tasks run inline through DirectExecutor, and the test idles the main looper once so
 * queued UI work runs to the end of the waterfall. The slot should finish with the fallback image
 * as its only child.
 */
package net.brasaro.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AdVendorFactory;
import unnamed.BackgroundTask;
import unnamed.DeviceInfo;
import unnamed.TaskExecutor;

/**
 * One ad slot runs the vendor waterfall: DFP, InnerActive and the search ad all fail with the SDK
 * stand-ins, and the slot ends on the house fallback ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotWaterfallTest {

    @Test
    public void everyVendorFailsAndTheSlotShowsTheHouseAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        SettingsStore settings = SettingsStore.init(activity.getApplicationContext());
        // The language is set before DeviceInfo, AdManager and the request configurator are built
        // from these settings.
        settings.setLanguageCode("en");
        DeviceInfo.initialize(activity.getResources(), activity.getPackageManager(), AppConfig.getStartupLink());
        AdManager.init(activity.getApplicationContext());
        SearchAdConfigurator requests = new SearchAdConfigurator(activity, settings);
        FrameLayout slot = new FrameLayout(activity);
        activity.setContentView(slot);
        RecordingEnvironment environment = new RecordingEnvironment(activity);
        // DirectExecutor runs each task inline, so request results exist before the looper is
        // idled.
        AdRotator rotator = new AdRotator(new DirectExecutor(), new UiThreadRunner(activity), environment);
        FixedSizeAdHost host = new FixedSizeAdHost(slot);

        rotator.setAdapter(VendorType.Fallback, host).setAdapter(VendorType.Canoe, host)
                .setAdapter(VendorType.InnerActive, host).setAdapter(VendorType.DFP, host);
        // Queued in the order AdDisplayController uses; the last one queued is tried first.
        rotator.setAd(VendorType.Fallback, FallbackAdView.create(activity));
        rotator.setAd(VendorType.Canoe, CanoeAdView.create(activity, null, requests, DeviceInfo.getInstance()));
        rotator.setAd(VendorType.InnerActive, AdVendorFactory.createAd(activity));
        rotator.setAd(VendorType.DFP, DfpAdView.create(activity, null, "home", requests));
        rotator.start();
        shadowOf(Looper.getMainLooper()).idle();

        // Ids are logged in the order tried; the InnerActive ad logs a null id, and Fallback is
        // absent from the failures because it is the one that loaded.
        assertEquals(Arrays.asList("DFP", null, "Canoe", "Fallback"), environment.requests);
        assertEquals(Arrays.asList("DFP", null, "Canoe"), environment.failures);
        // Three failures leave just one view in the slot.
        assertEquals(1, slot.getChildCount());
        ImageView houseAd = (ImageView) slot.findViewById(R.id.fallback_imageview);
        assertNotNull(houseAd);
        // getCreatedFromResId names the resource the drawable came from, so this checks for the
        // banner image and not just any ImageView.
        assertEquals(R.drawable.ad_fallback_banner, shadowOf(houseAd.getDrawable()).getCreatedFromResId());
    }

    /**
     * Keeps the two lists open to the test and builds each ad's view itself: it wraps the vendor
     * view in a full-size FrameLayout, adds that to the given container and returns no progress
     * bar.
     */
    private static final class RecordingEnvironment implements AdEnvironment {
        final List<String> requests = new ArrayList<String>();
        final List<String> failures = new ArrayList<String>();
        private final Activity activity;

        RecordingEnvironment(Activity activity) {
            this.activity = activity;
        }

        @Override
        public DisplayMetrics getDisplayMetrics() {
            // Sizes follow the Robolectric device configuration through the activity's resources.
            return activity.getResources().getDisplayMetrics();
        }

        @Override
        public void logAdRequest(String adId, int width, int height) {
            requests.add(adId);
        }

        @Override
        public void logAdFailure(String adId, int width, int height) {
            failures.add(adId);
        }

        @Override
        public ProgressBar createAdView(VendorAdPair pair, AdContainer parent, AdPoint adPoint, View view) {
            FrameLayout frame = new FrameLayout(activity);
            frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(frame);
            return null;
        }
    }

    /**
     * Runs a task's phases on the calling thread: onPreExecute, then doInBackground, whose result
     * goes straight to onPostExecute.
     */
    private static final class DirectExecutor implements TaskExecutor<Runnable, Void> {
        @Override
        public void execute(BackgroundTask<Runnable, Void> task, Runnable... args) {
            task.onPreExecute();
            task.onPostExecute(task.doInBackground(args));
        }
    }
}
