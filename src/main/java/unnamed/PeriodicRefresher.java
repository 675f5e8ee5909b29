/*
 * Refreshes social search results on a repeating cycle. refresh takes a new timer from the
 * factory, shows the sync spinner and starts a fetch. Results return through invoke, which books
 * the next refresh five minutes later on that timer, hides the spinner, and passes the list to the
 * callback or holds it until one is set. stop cancels the timer, so no further refresh is booked.
 * RefreshTask brings the timer back into refresh through uiRunner.
 */
package unnamed;

import java.util.List;
import java.util.Timer;

import net.brasaro.android.DownloadErrorListener;
import net.brasaro.android.SocialSync;
import net.brasaro.android.api.ConnectivityChecker;
import net.brasaro.android.api.delegates.Action1;
import net.brasaro.android.api.delegates.Action1Proxy;
import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.socialbrasaro.SocialSearchResult;

public final class PeriodicRefresher extends ActivityLifecycleBase implements Action1<List<SocialSearchResult>> {
    private final SocialSync searchManager;
    private final DialogDelegate<Timer> timerFactory;
    /**
     * Package-visible so RefreshTask can hand refreshTask to this runner.
     */
    final Action1<Runnable> uiRunner;
    private final ConnectivityChecker connectivity;
    private Action1Proxy<List<SocialSearchResult>> resultAction;
    private final MenuSyncIndicator progressIndicator;
    private final CacheManager cacheManager;
    private final DownloadErrorListener appConfig;

    private Timer refreshTimer;
    private Action1<List<SocialSearchResult>> resultCallback;
    private List<SocialSearchResult> pendingResults;

    /**
     * Posted by RefreshTask through uiRunner.
     */
    final Runnable refreshTask = new Runnable() {
        public void run() {
            refresh();
        }
    };

    public PeriodicRefresher(
            SocialSync searchManager,
            DialogDelegate<Timer> timerFactory,
            ConnectivityChecker connectivity,
            Action1<Runnable> uiRunner,
            Action1Proxy<List<SocialSearchResult>> resultAction,
            MenuSyncIndicator progressIndicator,
            CacheManager cacheManager,
            DownloadErrorListener appConfig)
    {
        this.searchManager = searchManager;
        this.timerFactory = timerFactory;
        this.uiRunner = uiRunner;
        this.connectivity = connectivity;
        this.resultAction = resultAction;
        this.progressIndicator = progressIndicator;
        this.cacheManager = cacheManager;
        this.appConfig = appConfig;
    }

    @Override
    public void invoke(List<SocialSearchResult> result) {
        deliverResults(result);
    }

    /**
     * Setting a non-null callback hands it any held results once and clears them; a null callback
     * leaves them held.
     */
    public void setResultCallback(Action1<List<SocialSearchResult>> resultCallback) {
        this.resultCallback = resultCallback;
        if (pendingResults != null && resultCallback != null) {
            resultCallback.invoke(pendingResults);
            pendingResults = null;
        }
    }

    @Override
    public void refresh() {
        // When offline nothing is started and no next refresh is booked, so the cycle stops until
        // refresh is called again.
        if (connectivity.isConnected()) {
            // Each refresh takes a new timer from the factory, and deliverResults books the next
            // run on it.
            refreshTimer = timerFactory.get();
            progressIndicator.showSpinner();
            searchManager.fetch(resultAction, cacheManager, appConfig);
        }
    }

    @Override
    public void stop() {
        // Clearing the field after cancel keeps deliverResults from booking on a cancelled timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void deliverResults(List<SocialSearchResult> searches) {
        if (refreshTimer != null) {
            // 300000 ms is five minutes, counted from when results arrive, not from when the fetch
            // started.
            refreshTimer.schedule(new RefreshTask(this), 300000L);
        }

        progressIndicator.hideSpinner();
        if (resultCallback != null) {
            resultCallback.invoke(searches);
            // Held results are dropped once a callback receives fresh ones.
            pendingResults = null;
        } else {
            // Only the latest list is kept; any earlier undelivered list is replaced.
            pendingResults = searches;
        }
    }
}
