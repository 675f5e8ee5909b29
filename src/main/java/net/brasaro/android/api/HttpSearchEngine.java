/*
 * Runs searches on a pool of two daemon worker threads. startSearch copies the search and picks a
 * results provider by its stage. start then registers an Execution under a random UUID and starts
 * its SearchTask. Each Execution is its task's callback: a result updates lastResult and active,
 * then goes to every listener that accepts its class; an error records lastError, posts a
 * SearchFailedEvent and reaches the listeners. subscribe, unsubscribe, refresh, updateFilter and
 * isRunning look an execution up by id. cancel removes it from the map, stops it and drops its
 * expiry registration.
 */
package net.brasaro.android.api;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.executors.ErrorHandler;
import net.brasaro.android.api.executors.FormRequestBuilder;
import net.brasaro.android.api.executors.ItineraryResultsProvider;
import net.brasaro.android.api.executors.JourneyResultsProvider;
import net.brasaro.android.api.executors.RequestBuilder;
import net.brasaro.android.api.executors.ResponseStatusHandler;
import net.brasaro.android.api.executors.ResultsProvider;
import net.brasaro.android.api.executors.RouteBrowseResultsProvider;
import net.brasaro.android.api.executors.SearchCallback;
import net.brasaro.android.api.executors.SearchFailedEvent;
import net.brasaro.android.api.executors.SearchTask;
import net.brasaro.android.api.executors.ServerErrorHandler;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;
import net.brasaro.android.api.searchresults.SearchExpiryRegistry;
import net.brasaro.android.api.searchresults.SearchResult;
import net.brasaro.android.api.searchresults.SearchResultMetadata;
import net.brasaro.android.events.EventBus;

import unnamed.HeaderInjector;
import unnamed.LocaleInfo;
import unnamed.NormalizingLocale;

/**
 * The search engine over HTTP: each execution is a SearchTask on the engine's worker threads.
 * An answer with more results to come schedules the next poll after the poll delay; a complete
 * answer, an error or a cancel ends the execution's polling. Browse answers are cached for
 * BROWSE_CACHE_LIFETIME.
 */
public final class HttpSearchEngine implements SearchEngine {
    /**
     * In milliseconds, so one second; the constructor still takes the delay as an argument.
     */
    public static final long DEFAULT_POLL_DELAY = 1000;
    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes; the cache applies it to answers stored without
     * their own expiry.
     */
    static final long BROWSE_CACHE_LIFETIME = 10 * 60 * 1000L;

    private final SearchParams settings;
    private final NormalizingLocale locale;
    private final long pollDelayMillis;
    private final RequestBuilder requestBuilder;
    /**
     * One cache shared by every browse provider this engine creates.
     */
    private final SearchResultsCache cache = new SearchResultsCache(BROWSE_CACHE_LIFETIME);
    private final HeaderInjector headerInjector = new HeaderInjector();
    /**
     * A concurrent map, because callers add, look up and remove executions from their own threads
     * while the workers run.
     */
    private final Map<UUID, Execution<?>> executions = new ConcurrentHashMap<UUID, Execution<?>>();
    /**
     * These threads run every search task, scheduled poll and deferred listener call; being
     * daemons, they do not keep the process alive.
     */
    private final ScheduledExecutorService workers = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "search-engine");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * @param locale          the user's market: country, currency (as getLocale) and language
     * @param pollDelayMillis the wait before each poll of a session that has more results to come
     */
    public HttpSearchEngine(SearchParams settings, LocaleInfo locale, long pollDelayMillis) {
        this.settings = settings;
        this.locale = new NormalizingLocale(locale);
        this.pollDelayMillis = pollDelayMillis;
        // One request builder, on the normalized locale, serves every task.
        this.requestBuilder = new FormRequestBuilder(this.locale);
    }

    /**
     * A new handler chain is built for each provider.
     */
    private static ServerErrorHandler newErrorHandler() {
        return new ResponseStatusHandler(new ErrorHandler());
    }

    @Override
    public SearchExecutionMetaData startSearch(Search search, SearchResultListener listener) {
        // The execution and its metadata use the copy returned here, not the caller's object.
        Search own = search.copy();
        SearchExecutionMetaData metaData = new SearchExecutionMetaData(UUID.randomUUID(), own);
        switch (own.getStage()) {
            case Itinerary:
                return start(metaData, new ItineraryResultsProvider(own, settings, newErrorHandler(), headerInjector),
                        listener);
            // No task is started and nothing is registered, so subscribe and isRunning answer
            // false for this id.
            case Unknown:
                if (listener != null) {
                    // Like every answer, on a worker thread: the caller holds the returned metadata first.
                    final SearchResultListener refused = listener;
                    workers.execute(new Runnable() {
                        @Override
                        public void run() {
                            refused.onServerError(new ServerRequestException("A search needs an origin and a destination",
                                    ServerRequestException.Reason.Unknown, 0));
                        }
                    });
                }
                return metaData;
            // Every other stage runs as a browse, served through the shared cache.
            default:
                RouteBrowseResultsProvider provider = new RouteBrowseResultsProvider(own, cache, newErrorHandler(),
                        settings, headerInjector, locale);
                provider.setFlagged(true);
                return start(metaData, provider, listener);
        }
    }

    @Override
    public SearchExecutionMetaData startJourneySearch(Itinerary itinerary, SearchResultMetadata resultMetadata,
                                                      SearchResultListener listener) {
        // A fresh id, but the search of the result's metadata, so this execution carries the
        // parameters of the search it came from.
        SearchExecutionMetaData metaData = new SearchExecutionMetaData(UUID.randomUUID(), resultMetadata.getSearch());
        return start(metaData, new JourneyResultsProvider(itinerary, resultMetadata, settings, newErrorHandler(),
                headerInjector), listener);
    }

    private <T extends SearchResult> SearchExecutionMetaData start(SearchExecutionMetaData metaData,
                                                                   ResultsProvider<T> provider,
                                                                   SearchResultListener listener) {
        // Order matters: the listener is added before the task starts so the first answer is not
        // missed, and the execution is in the map first so subscribe and cancel find it while the
        // first request runs.
        Execution<T> execution = new Execution<T>(metaData);
        if (listener != null) {
            execution.listeners.add(listener);
        }
        execution.task = new SearchTask<T>(execution, provider, requestBuilder);
        executions.put(metaData.getId(), execution);
        // Set before start so that isRunning is already true when this method returns.
        execution.active = true;
        execution.task.start();
        return metaData;
    }

    @Override
    public boolean subscribe(UUID executionId, SearchResultListener listener) {
        final Execution<?> execution = executionId == null ? null : executions.get(executionId);
        // A failed execution refuses subscribers until refresh clears lastError.
        if (execution == null || execution.lastError != null) {
            return false;
        }
        // Skipping a listener that is already present avoids delivering each answer to it twice.
        if (!execution.listeners.contains(listener)) {
            execution.listeners.add(listener);
        }
        if (execution.lastResult != null) {
            final SearchResultListener subscriber = listener;
            workers.execute(new Runnable() {
                @Override
                public void run() {
                    // The latest snapshot when this runs, so a poll that came in meanwhile is not undone.
                    execution.deliver(execution.lastResult, subscriber);
                }
            });
        }
        return true;
    }

    @Override
    public void unsubscribe(UUID executionId, SearchResultListener listener) {
        Execution<?> execution = executionId == null ? null : executions.get(executionId);
        if (execution != null) {
            execution.listeners.remove(listener);
        }
    }

    @Override
    public void cancel(UUID executionId) {
        // Removed first, so no later lookup finds an execution that is being stopped.
        Execution<?> execution = executionId == null ? null : executions.remove(executionId);
        if (execution != null) {
            execution.cancel();
            SearchExpiryRegistry.getInstance().remove(executionId);
        }
    }

    @Override
    public boolean isRunning(UUID executionId) {
        Execution<?> execution = executionId == null ? null : executions.get(executionId);
        return execution != null && execution.active;
    }

    @Override
    public void refresh(UUID executionId) {
        Execution<?> execution = executionId == null ? null : executions.get(executionId);
        if (execution != null) {
            // Clearing the error lets subscribe accept listeners again; a restart value of 0 asks
            // onRestart to run the task at once.
            execution.lastError = null;
            execution.active = true;
            execution.task.restart(0);
        }
    }

    @Override
    public void updateFilter(UUID executionId, Filter filter) {
        Execution<?> execution = executionId == null ? null : executions.get(executionId);
        if (execution != null) {
            // Only the parameters of later requests change; a null filter clears it.
            execution.metaData.getSearchParameters().setFilter(filter == null ? null : filter.copy());
        }
    }

    /** Stops every execution and the worker threads. */
    public void shutdown() {
        // Cancelling while iterating is allowed here, because the concurrent map's key view does
        // not fail on removals.
        for (UUID id : executions.keySet()) {
            cancel(id);
        }
        // Interrupts tasks that are running and drops those still queued or scheduled.
        workers.shutdownNow();
    }

    /** One run of a search: its task, listeners and latest answer. */
    private final class Execution<T extends SearchResult> implements SearchCallback<T> {
        final SearchExecutionMetaData metaData;
        /**
         * Copy-on-write, so the delivery loops can iterate while subscribe, unsubscribe or cancel
         * change the list.
         */
        final List<SearchResultListener> listeners = new CopyOnWriteArrayList<SearchResultListener>();
        SearchTask<T> task;
        /**
         * Volatile: written on worker threads, and read by isRunning and subscribe on callers'
         * threads.
         */
        volatile SearchResult lastResult;
        volatile long lastResultAt;
        volatile ServerRequestException lastError;
        volatile boolean active;
        volatile boolean cancelled;
        /**
         * Guarded by this Execution's monitor, since onRestart and cancel both take it.
         */
        private ScheduledFuture<?> next;

        Execution(SearchExecutionMetaData metaData) {
            this.metaData = metaData;
        }

        @Override
        public void onResult(T result, Object context) {
            if (cancelled) {
                return;
            }
            lastResult = result;
            lastResultAt = System.currentTimeMillis();
            // Stays true only while the server says more results are coming.
            active = result.hasMoreResults();
            if (result instanceof ItinerariesSearchResult) {
                // getExpiresIn is added to a millisecond clock; for example, 600000 registers an
                // expiry ten minutes from now.
                SearchExpiryRegistry.getInstance().register(metaData.getId(), metaData.getSearchParameters(),
                        new Date(System.currentTimeMillis() + ((ItinerariesSearchResult) result).getExpiresIn()));
            }
            for (SearchResultListener listener : listeners) {
                deliver(result, listener);
            }
            // cancelled is checked again because a listener may cancel the execution during
            // delivery.
            if (result.hasMoreResults() && !cancelled) {
                task.restart(pollTimestamp(result));
            }
        }

        void deliver(SearchResult result, SearchResultListener listener) {
            // A listener is silently skipped for result classes it does not accept.
            if (listener.supportsResultType(result.getClass())) {
                listener.onSearchResult(result, metaData);
            }
        }

        @Override
        public void onError(ServerRequestException error) {
            if (cancelled) {
                return;
            }
            lastError = error;
            active = false;
            // "Create" when the failure came before any answer; otherwise "Poll", carrying the
            // time of the last good answer.
            EventBus.getInstance().post(new SearchFailedEvent(metaData.getSearchParameters(),
                    lastResult == null ? "Create" : "Poll",
                    lastResult == null ? null : new SearchFailedEvent.CachedResult(lastResultAt)), SearchFailedEvent.class);
            for (SearchResultListener listener : listeners) {
                listener.onServerError(error);
            }
        }

        /** The first run and refreshes go at once; polls wait for the poll delay. */
        @Override
        public synchronized void onRestart(long pollTimestamp) {
            if (cancelled) {
                return;
            }
            active = true;
            // A refresh while a poll waits replaces that poll, so one run at a time asks the server.
            if (next != null) {
                // cancel(false) drops a waiting poll but does not interrupt a run already under
                // way.
                next.cancel(false);
            }
            // A pollTimestamp of 0 runs at once; any other value waits pollDelayMillis, for
            // example 1000 ms.
            next = workers.schedule(task, pollTimestamp == 0 ? 0 : pollDelayMillis, TimeUnit.MILLISECONDS);
        }

        synchronized void cancel() {
            // Set first so that callbacks arriving during the rest of the cancel return early.
            cancelled = true;
            active = false;
            listeners.clear();
            if (next != null) {
                next.cancel(false);
            }
            task.cancel();
        }
    }

    private static long pollTimestamp(SearchResult result) {
        // Never 0, so a poll is never taken for an immediate run: a server timestamp of 0 becomes
        // 1, and 5 stays 5.
        return result instanceof ItinerariesSearchResult
                ? Math.max(1, ((ItinerariesSearchResult) result).getPollTimestamp()) : 1;
    }
}
