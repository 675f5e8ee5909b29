package unnamed;

import android.app.Activity;

import net.brasaro.android.AppServices;
import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;

/**
 * The search screen's analytics listeners: while the screen is in front, each search it starts
 * is sent as an event of the home screen, labelled with the kind of search (itinerary, browse,
 * calendar).
 */
public final class SearchScreenListeners extends ActivityLifecycleBase implements EventReceiver {
    private final Activity activity;

    public SearchScreenListeners(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume() {
        events().register(this, SearchStartedEvent.class);
    }

    @Override
    public void onPause() {
        events().unregister(this);
    }

    @Override
    public void onEvent(Object event, Class eventClass) {
        if (eventClass == SearchStartedEvent.class && !activity.isFinishing()) {
            Search search = ((SearchStartedEvent) event).search;
            Analytics.trackEvent(UserContext.toCategory(UserContext.Home), "SearchStarted", search.getSearchType().name());
        }
    }

    private static EventBus events() {
        return AppServices.getEventCenter();
    }
}
