/*
 * Static helpers shared by the picker and form tests. startApp puts global singletons and the
 * places database into a known state and runs first in each of those setUps. idle runs pending
 * main-looper work. result checks that a picker finished with the expected code before returning
 * its result intent.
 */
package net.brasaro.android.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.solvito.android.database.DatabaseResolver;
import com.solvito.android.database.PathResolver;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ResourceBundle;
import java.util.Stack;

import net.brasaro.android.TestSocial;
import net.brasaro.android.LocalizedStrings;
import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.AppConfig;
import net.brasaro.android.api.LocalizedText;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.DatabaseManager;
import unnamed.Environment2;

/**
 * What the app's start sets up before the search form opens a picker: settings, localized
 * strings, device info, ads, the social services, the places database and the cabin names.
 */
final class PickerTestSupport {
    private PickerTestSupport() {
    }

    static void startApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        // The store keeps a static instance; clearing it by reflection makes init build a fresh
        // one for this test instead of reusing the previous test's.
        Field instance = SettingsStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SettingsStore.init(context);
        LocalizedText.setStrings(new LocalizedStrings(context));
        TestSocial.startServices(context);

        // Gives the data directory nonzero block counts, so code that checks storage space finds
        // room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 1024, 1024);
        PathResolver primary = new DatabaseResolver().primary(context);
        // Deletes any places.db left by an earlier test, so the manager starts without it.
        new File(primary.resolve("places.db")).delete();
        Stack<PathResolver> stack = new Stack<PathResolver>();
        stack.push(primary);
        DatabaseManager.initialize(context, stack);
        // Drops places cached from a previous test's database.
        Place.clearCache();

        // The tests drive the pickers' older screens (modal bar with cancel and done).
        Environment2.getInstance().setEnabled("FLA-461 Search Screen", false);

        // Cabin classes need their name resources set before any screen shows them.
        Search.CabinClass.Economy.setNameResource(R.string.cabin_class_economy);
        Search.CabinClass.PremiumEconomy.setNameResource(R.string.cabin_class_premium_economy);
        Search.CabinClass.Business.setNameResource(R.string.cabin_class_business);
        Search.CabinClass.First.setNameResource(R.string.cabin_class_first_class);
    }

    static void idle() {
        // Runs only tasks that are already due; unlike idleFor, it does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The result the picker handed back, after it finished. */
    static Intent result(Activity activity, int expectedCode) {
        ShadowActivity shadow = shadowOf(activity);
        // Both conditions are checked. A picker that set the code but did not finish, or finished
        // with another code, fails with both values in the message.
        if (!activity.isFinishing() || shadow.getResultCode() != expectedCode) {
            throw new AssertionError("picker did not finish with " + expectedCode + " (finishing "
                    + activity.isFinishing() + ", code " + shadow.getResultCode() + ")");
        }
        return shadow.getResultIntent();
    }
}
