/*
 * Checks the share chooser built by ShareLauncher from a list of send intents, with every build
 * flag off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.ApplicationServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The results screen's share chooser: the first app that is not a preferred one is the main
 * choice, preferred apps come first among the others, and Weibo is offered only to a Chinese build.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLauncherTest {
    /**
     * Builds one send intent aimed at a single app package.
     */
    private static Intent send(String packageName) {
        return new Intent(Intent.ACTION_SEND).setPackage(packageName);
    }

    @Test
    public void theChooserOffersTheFirstOtherAppWithPreferredAppsFirstAndNoWeiboOutsideChina() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsStore.init(activity.getApplicationContext());
        // Every boolean method on this proxy returns false, and every other method returns null,
        // so every build flag reads as off.
        BuildFlags flags = (BuildFlags) Proxy.newProxyInstance(BuildFlags.class.getClassLoader(),
                new Class<?>[] {BuildFlags.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        MarketplaceInfo marketplace = ApplicationServices.getMarketplaceInfo();
        // ApplicationServices is global, so the earlier flags are kept here and put back in the
        // finally block, even if the assertions fail.
        BuildFlags before = ApplicationServices.getBuildFlags();
        ApplicationServices.initialize(marketplace, flags);
        try {
            share(activity);
        } finally {
            ApplicationServices.initialize(marketplace, before);
        }
    }

    private static void share(Activity activity) {

        List<Intent> intents = new ArrayList<Intent>(Arrays.asList(send("com.facebook.katana"), send("com.example.mail"),
                send("com.sina.weibo"), send("com.example.chat")));
        ShareLauncher.launchShare(activity, intents);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.example.mail", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(2, others.length);
        assertEquals("com.facebook.katana", ((Intent) others[0]).getPackage());
        assertEquals("com.example.chat", ((Intent) others[1]).getPackage());
    }
}
