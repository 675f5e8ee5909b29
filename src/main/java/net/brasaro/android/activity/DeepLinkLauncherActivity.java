/*
 * Turns an incoming deep link into a search launch and then closes itself. The constructor creates
 * one handler from each registered factory and builds a router that first applies campaign
 * parameters from the query string. On resume, the booking deeplink controller is told about the
 * link's URI. The router then fills an intent aimed at RealSearchActivity from the link's data
 * string. Finally, the Search it left under EXTRA_SEARCH_FROM_EXTERNAL_SOURCE and all of the
 * intent's extras go to the recent-search store to launch.
 */
package net.brasaro.android.activity;

import android.content.Intent;

import com.solvito.android.ui.activity.SolvitoBaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.api.model.Search;

import unnamed.BookingControllerFactory;
import unnamed.DeeplinkHandler;
import unnamed.DeeplinkHandlerFactory;
import unnamed.DeeplinkHandlerRegistry;
import unnamed.DeeplinkRouter;
import unnamed.QueryStringParser;
import unnamed.RecentSearchStore2;
import unnamed.UtmCampaignParameterApplier;

public class DeepLinkLauncherActivity extends SolvitoBaseActivity {
    private final DeeplinkRouter router;

    public DeepLinkLauncherActivity() {
        List<DeeplinkHandler> handlers = new ArrayList<>();
        for (DeeplinkHandlerFactory handlerFactory : DeeplinkHandlerRegistry.factories) {
            handlers.add(handlerFactory.createHandler());
        }

        router = new DeeplinkRouter(new UtmCampaignParameterApplier(new QueryStringParser()), handlers);
    }

    @Override
    protected void onResume() {
        super.onResume();

        BookingControllerFactory.getDeeplinkController().onDeeplink(getIntent().getData());

        Intent intent = new Intent(this, RealSearchActivity.class);
        String deepLinkUrl = getIntent().getDataString();

        router.route(intent, deepLinkUrl);


        RecentSearchStore2 recentSearchStore = RecentSearchStore2.getInstance();
        // The search is whatever the router stored in the intent; this code adds no null check of
        // its own.
        Search search = (Search) intent.getSerializableExtra("EXTRA_SEARCH_FROM_EXTERNAL_SOURCE");
        recentSearchStore.launchSearch(this, search, false, intent.getExtras());

        // finish runs right after the launch is handed off, so this screen leaves nothing on
        // screen.
        finish();
    }
}
