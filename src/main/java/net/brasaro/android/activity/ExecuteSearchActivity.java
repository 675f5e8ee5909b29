/*
 * Acts as a pass-through screen that turns a search passed in its launch intent into the right
 * results screen, then closes itself. It copies the search, consumes the widget auto-refresh count
 * and, when the launch came from the widget, sends an analytics event carrying that count. The
 * search type picks the results activity. The main search screen and the results screen are
 * recorded as back-stack intents in the recent-search store before the results screen starts.
 */
package net.brasaro.android.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.model.Search;

import unnamed.RecentSearchStore2;
import unnamed.ActivityEventListener;

public class ExecuteSearchActivity extends BrasaroFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getLifecycleDispatcher().addListener(new ActivityEventListener(this));

        super.onCreate(savedInstanceState);

        // The launch intent must carry this extra. The copy is what gets forwarded, stored and
        // passed to analytics.
        Search search = ((Search)getIntent().getSerializableExtra(
                "EXTRA_SEARCH_PARAMETERS")).copy(); // Clone search!

        SettingsStore appWidgetManager = SettingsStore.getRefreshedInstance();
        // The count is consumed on every launch, before the widget checks, so it is taken even
        // when no event is sent.
        int autoRefreshCount = appWidgetManager.consumeWidgetAutoRefreshCount(true);

        // The extras are checked in this order, so an intent carrying both only logs the
        // widget-search event.
        if (getIntent().hasExtra("EXTRA_TRIGGERED_FROM_WIDGET_SEARCH")) {
            // search started from the widget
            Map<String, String> params = AnalyticsTracker.getSearchParams(search);
            params.put("autoRefreshCount", String.valueOf(autoRefreshCount));
            AnalyticsTracker.trackEventWithParams(AnalyticsTracker.EVENT_WIDGET_SEARCH, params);
        } else if (getIntent().hasExtra("EXTRA_TRIGGERED_FROM_WIDGET_RESULT")) {
            // search started from a result shown in the widget
            int resultId = getIntent().getIntExtra("EXTRA_TRIGGERED_FROM_WIDGET_RESULT", 0);
            Map<String, String> params = AnalyticsTracker.getSearchParams(search);
            params.put("ResultId", Integer.toString(resultId));
            params.put("autoRefreshCount", String.valueOf(autoRefreshCount));
            AnalyticsTracker.trackEventWithParams(AnalyticsTracker.EVENT_WIDGET_RESULT, params);
        }

        Intent resultsIntent;

        // The three browse types share one screen, calendar browsing has its own, and any other
        // type goes to itinerary results.
        switch (search.getType()) {
        case BrowseDestinationCountry:
        case BrowseDestinationAirport:
        case BrowseOriginAirport:
            resultsIntent = new Intent(this, DestinationBrowseActivity.class);
            resultsIntent.putExtra("EXTRA_SEARCH_PARAMETERS", search);
            break;
        case BrowseCalendar:
            resultsIntent = new Intent(this, CalendarBrowseActivity.class);
            resultsIntent.putExtra("EXTRA_SEARCH_PARAMETERS", search);
            break;
        default:
            resultsIntent = new Intent(this, ItineraryResultsActivity.class);
            resultsIntent.putExtra("EXTRA_SEARCH_PARAMETERS", search);
            break;
        }

        // FORWARD_RESULT passes any result the caller expected from this activity on to the
        // results screen. PREVIOUS_IS_TOP lets the results screen treat this finishing activity as
        // not being the top.
        resultsIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);


        Intent mainIntent = new Intent(this, RealSearchActivity.class);
        mainIntent.putExtra("EXTRA_SEARCH_PARAMETERS", search);
        // With CLEAR_TOP, returning through this intent drops any screens stacked above an
        // existing search screen.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // remember the search and the screens to return through
        RecentSearchStore2 store = RecentSearchStore2.getInstance();
        store.saveRecentSearch(search);
        store.addBackStackIntent(mainIntent);
        store.addBackStackIntent(resultsIntent);

        startActivity(resultsIntent);

        // Finishing here keeps this pass-through screen off the back stack once the results screen
        // is up.
        finish();
    }
}
