/*
 * Checks how SocialSettingsApplier acts on the feature switches it reads from remote config.
 * Depending on the session and the switches, it should flip ApplicationServices.socialEnabled,
 * post a SocialStateEvent on the shared EventBus, and then either show the country dialog or
 * report a disabled provider through the SessionStartEmitter. Every fake (bus receiver, dialog
 * controller and analytics listener) appends a line to one calls list, so each test checks the
 * order of these side effects with a single list comparison. The flag and the bus registration are
 * global, so tearDown undoes both.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.brasaro.android.api.ApplicationServices;
import net.brasaro.android.api.remoteconfig.ConfigKey;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.ui.dialog.DialogController;
import net.brasaro.android.ui.dialog.FeatureDisabledForCountryDialog;
import net.brasaro.social.SocialAnalyticsListener;
import net.brasaro.social.SocialSession;

@RunWith(RobolectricTestRunner.class)
public class SocialSettingsApplierTest {
    /**
     * Side effects in arrival order, for example "social false" followed by "show " plus the
     * dialog tag.
     */
    private final List<String> calls = new ArrayList<String>();
    /**
     * Both read overloads return this map whatever key they get, so a test sets the config just by
     * filling it.
     */
    private final Map<FeatureKey, Boolean> switches = new HashMap<FeatureKey, Boolean>();
    private final EventReceiver receiver = new EventReceiver() {
        @Override
        public void onEvent(Object event, Class eventClass) {
            // The cast holds because the receiver is registered only for SocialStateEvent.
            calls.add("social " + ((EventBus.SocialStateEvent) event).enabled);
        }
    };
    private SocialSessionHolder holder;
    private SocialSettingsApplier applier;

    @Before
    public void setUp() {
        SocialStorage.attach(RuntimeEnvironment.getApplication());
        holder = new SocialSessionHolder(new SocialStorage());
        RemoteConfigReader reader = new RemoteConfigReader() {
            @Override
            public Map<FeatureKey, Boolean> read(ConfigKey key) {
                return switches;
            }

            @Override
            public Map<FeatureKey, Boolean> read(ConfigKey oldKey, ConfigKey newKey) {
                return switches;
            }
        };
        DialogController dialogs = new DialogController() {
            @Override
            public void show(Object key) {
                calls.add("show " + key);
            }

            @Override
            public void dismiss(Object key) {
                calls.add("dismiss " + key);
            }
        };
        SessionStartEmitter emitter = new SessionStartEmitter(new SocialAnalyticsListener() {
            @Override
            public void trackEvent(String action, String label, String value) {
                calls.add("event " + action + " " + label);
            }

            @Override
            public void onSignedIn(String sectionName) {
            }

            @Override
            public void onSignedOut() {
            }
        });
        // The applier sees sign-in through a SocialSession over the same holder the first test
        // starts.
        applier = new SocialSettingsApplier(reader, new SocialSession(holder), dialogs, emitter);
        EventBus.getInstance().register(receiver, EventBus.SocialStateEvent.class);
    }

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(receiver);
        // socialEnabled is static and shared across tests; resetting it keeps one test's result
        // from leaking into the next.
        ApplicationServices.socialEnabled = false;
    }

    @Test
    public void socialTurnedOffWhileSignedInShowsTheCountryDialog() {
        ApplicationServices.socialEnabled = true;
        // A started session models a signed-in user. With Social off, the test expects the state
        // event first and the country dialog after it.
        holder.start("token", "Facebook");
        switches.put(new FeatureKey("Social"), false);
        switches.put(new FeatureKey("SocialProviders", "Google"), false);

        applier.applyConfig(new ConfigKey());

        assertFalse(ApplicationServices.socialEnabled);
        assertEquals(List.of("social false", "show " + FeatureDisabledForCountryDialog.tag), calls);
    }

    @Test
    public void googleSwitchedOffWhileSocialIsOnIsTrackedThroughTheEmitter() {
        // Starting from off with Social on, the test expects the enabled state to be posted first.
        // The provider whose switch is off should then be reported as a ProviderDisabled event
        // labelled with that provider.
        ApplicationServices.socialEnabled = false;
        switches.put(new FeatureKey("Social"), true);
        switches.put(new FeatureKey("SocialProviders", "Google"), false);

        applier.applyConfigs(new ConfigKey(), new ConfigKey());

        assertEquals(List.of("social true", "event ProviderDisabled Google"), calls);
    }
}
