package net.brasaro.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ResultsContext;
import unnamed.SocialActionListener;
import unnamed.SocialLoginListener;
import unnamed.SocialProvider;
import unnamed.SocialSubscriber;

@RunWith(RobolectricTestRunner.class)
public class SocialServiceRegistryTest {
    private final List<String> calls = new ArrayList<String>();
    private SocialServiceRegistry registry;

    private final SocialAnalyticsListener analytics = new SocialAnalyticsListener() {
        @Override
        public void trackEvent(String action, String label, String value) {
            // Records action and label only; the value is dropped.
            calls.add("event " + action + " " + label);
        }

        @Override
        public void onSignedIn(String sectionName) {
            calls.add("signedIn " + sectionName);
        }

        @Override
        public void onSignedOut() {
            calls.add("signedOut");
        }
    };
    private final SocialDataProvider searches = new SocialDataProvider() {
        @Override
        public void refresh() {
            calls.add("refresh");
        }

        @Override
        public List<Map<String, Object>> getSearchData() {
            return Collections.emptyList();
        }
    };
    private final LogoutListener logoutListener = new LogoutListener() {
        @Override
        public void onLogout(String storedUserToken, LogoutCause cause) {
            calls.add("logout " + storedUserToken + " " + cause);
        }
    };

    @Before
    public void setUp() {
        // Re-initializing per test gives each test a fresh registry before the provider and
        // listener are added.
        SocialServiceRegistry.initialize(RuntimeEnvironment.getApplication(), null, analytics, searches);
        registry = SocialServiceRegistry.getInstance();
        registry.addProvider(new RecordingProvider());
        registry.addLogoutListener(logoutListener);
    }

    private SocialSubscriber subscriber(final String name) {
        return new SocialSubscriber() {
            @Override
            public void onSessionEnded(LogoutCause cause) {
                calls.add(name + " " + cause);
            }
        };
    }

    @Test
    public void logoutSignsOutProvidersThenTellsListenersAndSubscribers() {
        registry.register(subscriber("screen"));
        registry.startSession("token-1", "Facebook");
        assertTrue(registry.getSession().isAvailable());
        // Drops anything startSession recorded, so the assertion covers the logout alone.
        calls.clear();

        registry.logout(LogoutCause.USER_REQUEST);

        // Expected order: the provider signs out first, then the listener with the old token, the
        // subscriber, analytics, and finally the search refresh.
        assertEquals(List.of("provider logout", "logout token-1 USER_REQUEST", "screen USER_REQUEST", "signedOut",
                "refresh"), calls);
        assertFalse(registry.getAccountManager().isSignedIn());
    }

    @Test
    public void turningSocialOffEndsAStoredSessionForSubscribedScreensOnly() {
        registry.startSession("token-2", "Google");
        // Re-initializing mid-test stands for a restart; the token started above is expected to be
        // found again.
        SocialServiceRegistry.initialize(RuntimeEnvironment.getApplication(), null, analytics, searches);
        SocialServiceRegistry restarted = SocialServiceRegistry.getInstance();
        assertEquals("token-2", restarted.getSession().getUserToken());

        SocialSubscriber paused = subscriber("paused");
        restarted.register(paused);
        // A screen that was registered and then unsubscribed must not hear about the session
        // ending.
        restarted.unsubscribe(paused);
        restarted.subscribe(subscriber("resumed"), SocialSubscriber.class);
        // The restarted registry does not carry over the listener added in setUp, so it is added
        // again. No provider is added, which is why no "provider logout" is expected.
        restarted.addLogoutListener(logoutListener);
        calls.clear();

        // Enabling social while a session exists is expected to record nothing.
        restarted.updateState(SocialState.ENABLED);
        assertTrue(calls.isEmpty());
        restarted.updateState(SocialState.DISABLED);
        // Disabling ends the session with cause SOCIAL_DISABLED, and only the still-subscribed
        // screen is told.
        assertEquals(List.of("logout token-2 SOCIAL_DISABLED", "resumed SOCIAL_DISABLED", "signedOut", "refresh"),
                calls);
        assertFalse(restarted.getSession().isAvailable());
    }

    @Test
    public void withoutASessionLogoutTellsNobody() {
        registry.register(subscriber("screen"));
        // With no session started, neither a logout nor disabling social is expected to notify
        // anyone.
        registry.logout(LogoutCause.DUE_TO_ERROR);
        registry.updateState(SocialState.DISABLED);
        assertTrue(calls.isEmpty());
    }

    /**
     * Only logout records anything; the other methods do nothing so they cannot add to calls.
     */
    private final class RecordingProvider implements SocialProvider {
        @Override
        public void attach(ResultsContext resultsContext) {
        }

        @Override
        public void detach(ResultsContext resultsContext) {
        }

        @Override
        public void onActivityResult(ResultsContext resultsContext, int requestCode, int resultCode, Intent data) {
        }

        @Override
        public Map<String, String> prepareParams(Map<String, String> params) {
            return params;
        }

        @Override
        public void login(SocialLoginListener loginListener, SocialActionListener actionListener) {
        }

        @Override
        public void logout() {
            calls.add("provider logout");
        }

        @Override
        public String getName() {
            return "Recording";
        }

        @Override
        public boolean supportsLogin() {
            return true;
        }
    }
}
