package unnamed;

import android.content.Context;

import net.brasaro.android.service.SearchServiceBinder;
import net.brasaro.android.service.SearchServiceConnection;

/**
 * Asks for the current prices of the watched searches. The PriceTracker hears price queries from
 * the start and the first check binds it to the search service; each check then asks the watch
 * manager for a refresh with price queries (flag bit 0), and the prices found come back to it as PriceUpdateEvents.
 */
public final class WatchedSearchChecker {
    private final WatchManager watches;
    private final PriceTracker priceTracker;
    private boolean bound;
    private boolean serviceReady;

    public WatchedSearchChecker(WatchManager watches) {
        this.watches = watches;
        // Listens from the start, so the queries a list screen's refresh asks for are kept.
        this.priceTracker = new PriceTracker(watches.getEventBus());
    }

    public final void check(Context context) {
        if (!bound) {
            bound = true;
            new SearchServiceConnection(new SearchServiceConnection.Listener() {
                @Override
                public void onServiceReady(SearchServiceBinder binder) {
                    priceTracker.onServiceReady(binder);
                    // The first check waited for the service; its queries go out now.
                    if (!serviceReady) {
                        serviceReady = true;
                        requestPrices();
                    }
                }
            }).bind(context.getApplicationContext());
        } else if (serviceReady) {
            requestPrices();
        }
    }

    private void requestPrices() {
        watches.getEventBus().post(new RefreshWatchesEvent(1), RefreshWatchesEvent.class);
    }
}
