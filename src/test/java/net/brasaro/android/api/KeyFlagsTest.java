/*
 * Checks that KeyFlags.checkAndMark fails once for a key that differs from the last one stored and
 * passes on the next call with the same key. Only the latest key is remembered, so switching back
 * from "de" to "en" fails again.
 */
package net.brasaro.android.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import net.brasaro.android.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyFlagsTest {

    @Before
    public void setUp() throws Exception {
        // SettingsStore keeps a static instance; clearing it by reflection before init gives each
        // test a fresh store built on the Robolectric application.
        Field instance = SettingsStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SettingsStore.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void onlyAChangedKeyFailsTheCheckAndIsMarkedForNextTime() {
        assertFalse(KeyFlags.checkAndMark("en"));
        assertTrue(KeyFlags.checkAndMark("en"));

        assertFalse(KeyFlags.checkAndMark("de"));
        assertTrue(KeyFlags.checkAndMark("de"));
        assertFalse(KeyFlags.checkAndMark("en"));
    }
}
