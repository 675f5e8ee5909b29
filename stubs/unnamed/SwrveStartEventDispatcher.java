// Stand-in for the app's dispatcher that hands search and booking events to the Swrve SDK, which
// no package registry serves. It passes each event on to the SwrveManager stand-in, which keeps it.
package unnamed;

import java.util.Map;

public final class SwrveStartEventDispatcher {
    public SwrveStartEventDispatcher() {
    }

    public void dispatch(String name, Map<String, String> payload) {
        SwrveManager.getInstance().event(name, payload);
    }
}
