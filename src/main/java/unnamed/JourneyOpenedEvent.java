package unnamed;

import net.brasaro.android.api.model.Search;

/**
 * Posted on the journey bus (AppServices.getJourneyEvents) when a result row opens the journey
 * screen, with the search the journey belongs to.
 */
public final class JourneyOpenedEvent {
    private final Search search;

    public JourneyOpenedEvent(Search search) {
        this.search = search;
    }
}
