package net.brasaro.android.activity.social;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ResourceBundle;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import net.brasaro.android.TestSocial;
import net.brasaro.android.LocalizedStrings;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.AppConfig;
import net.brasaro.android.api.LocalizedText;
import net.brasaro.social.AccountHost;


/**
 * The account screens' set-up: the app's settings and social registry, with the account host
 * pointed at a local server on a free loopback port.
 */
public abstract class AccountScreensTestBase {
    protected LocalServer server;

    @Before
    public void startServer() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        SettingsStore.init(context);
        LocalizedText.setStrings(new LocalizedStrings(context));
        TestSocial.startServices(context);
        server = new LocalServer(0, Paths.get(LocalServer.DEFAULT_DATA), 60000L, 1).start();
        AccountHost.setAccountHost(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        AccountHost.setAccountHost(null);
        server.stop();
    }

    /** Runs the main looper until the condition holds (the account calls answer on it), 10 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
