/*
 * Checks that a watcher from SocialStateWatcher.watch turns each SocialStateEvent on the global
 * EventBus into a SocialState for its listener, in posting order: false gives DISABLED and true
 * gives ENABLED. The watcher is unregistered in finally so it stays off the shared bus for later
 * tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.events.EventBus;
import net.brasaro.social.SocialState;

import org.junit.Test;

public class SocialStateWatcherTest {

    @Test
    public void theConfigsSocialSwitchReachesTheListenerAsAState() {
        final List<SocialState> heard = new ArrayList<SocialState>();
        // The first two arguments are null because only the listener path is exercised.
        SocialStateWatcher watcher = SocialStateWatcher.watch(null, null, new SocialStateListener() {
            @Override
            public void onStateChanged(SocialState socialState) {
                heard.add(socialState);
            }
        });
        try {
            EventBus.getInstance().post(new EventBus.SocialStateEvent(false), EventBus.SocialStateEvent.class);
            EventBus.getInstance().post(new EventBus.SocialStateEvent(true), EventBus.SocialStateEvent.class);
        } finally {
            EventBus.getInstance().unregister(watcher);
        }
        assertEquals(2, heard.size());
        assertEquals(SocialState.DISABLED, heard.get(0));
        assertEquals(SocialState.ENABLED, heard.get(1));
    }
}
