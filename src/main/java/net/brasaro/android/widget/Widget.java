/*
 * Runs a widget's search through SearchEngine and draws the outcome as RemoteViews pushed to
 * AppWidgetManager. refresh starts the search, its listener stores the top rows or a failure flag,
 * and render calls buildViews, which snapshots that state into the title, status line and rows.
 * The fields changed by the engine's callbacks are read and written under the widget's own
 * monitor. Serializing keeps the search, filter, rows and failure flag; the running search's
 * metadata and the deleted flag are transient and come back as null and false.
 */
package net.brasaro.android.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.api.SearchEngine;
import net.brasaro.android.api.SearchResultListener;
import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.filters.AbstractResultItemFilter;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.searchresults.SearchResult;

import unnamed.PlaceFormatterHolder;

/**
 * One home-screen widget: its search, the filter its results pass, whether the origin follows the
 * device's location, and the best three results of its latest search. A tap on the header opens
 * the search, a tap on a row that row's search, both through the search trampoline screen.
 */
public class Widget implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The screen widget taps open: it picks the results screen by the search's type. */
    static final String EXECUTE_SEARCH_ACTIVITY = net.brasaro.android.activity.ExecuteSearchActivity.class.getName();
    /**
     * ROWS also spaces the pending-intent request codes: widget 5 uses 20 for its header and 21,
     * 22 and 23 for its rows, and widget 6 starts at 24. No two taps share a code, so
     * FLAG_UPDATE_CURRENT never overwrites another tap's extras.
     */
    static final int ROWS = 3;

    private final int id;
    private final Search search;
    private AbstractResultItemFilter filter;
    private final boolean useCurrentLocation;
    /**
     * Null means no search has finished since creation or reset; buildViews shows that as
     * updating.
     */
    private List<SearchResult.ResultItemSummary> summaries;
    private boolean failed;
    private transient SearchEngine.SearchExecutionMetaData executionMetaData;
    private transient boolean deleted;

    public Widget(int id, Search search, AbstractResultItemFilter filter, boolean useCurrentLocation) {
        this.id = id;
        this.search = search;
        this.filter = filter;
        this.useCurrentLocation = useCurrentLocation;
    }

    public int getId() {
        return id;
    }

    public Search getSearch() {
        return search;
    }

    public void setFilter(AbstractResultItemFilter filter) {
        this.filter = filter;
    }

    public boolean usesCurrentLocation() {
        return useCurrentLocation;
    }

    public SearchEngine.SearchExecutionMetaData getExecutionMetaData() {
        return executionMetaData;
    }

    public void setExecutionMetaData(SearchEngine.SearchExecutionMetaData executionMetaData) {
        this.executionMetaData = executionMetaData;
    }

    /** The rows shown now; empty before the first search finished. */
    public synchronized List<SearchResult.ResultItemSummary> getSummaries() {
        // A copy, so a caller's list neither changes the widget's rows nor changes when a later
        // callback stores new ones; null gives an empty list.
        return summaries == null ? new ArrayList<SearchResult.ResultItemSummary>() : new ArrayList<SearchResult.ResultItemSummary>(summaries);
    }

    /**
     * Searches again when forced, when nothing has been found yet or after a failure; otherwise
     * shows what it has. A widget without a search shows that it needs configuring.
     */
    public void refresh(final Context context, SearchEngine engine, boolean force) {
        // The listener below renders after this call has returned, so it holds the application
        // context, not the caller's.
        final Context appContext = context.getApplicationContext();
        if (search == null) {
            render(appContext);
            return;
        }
        synchronized (this) {
            if (!force && summaries != null && !failed) {
                render(appContext);
                return;
            }
            // An unfinished earlier search, known by its stored metadata, is cancelled through the
            // engine before the next one starts.
            if (executionMetaData != null) {
                engine.cancel(executionMetaData.getId());
            }
            // Clearing failed before the render below shows the old rows, or the updating text
            // when there are none, while the new search runs.
            failed = false;
        }
        render(appContext);
        // Set by the listener under the lock. If the engine answers before startSearch returns,
        // the check at the end sees it and does not store the metadata of a search that has
        // already finished.
        final boolean[] finished = {false};
        SearchEngine.SearchExecutionMetaData started = engine.startSearch(search.copy(), new SearchResultListener() {
            @Override
            public void onSearchResult(SearchResult result, SearchEngine.SearchExecutionMetaData metaData) {
                // Partial results are skipped; only the last one, with no more to come, becomes
                // the rows.
                if (result.hasMoreResults()) {
                    return;
                }
                synchronized (Widget.this) {
                    finished[0] = true;
                    // A widget deleted while its search ran keeps nothing from it and is not
                    // drawn.
                    if (deleted) {
                        return;
                    }
                    // The top ROWS items that pass the filter are picked first, then summarised
                    // against the search.
                    summaries = result.getSummaries(ROWS, filter, result.getTopItems(ROWS, filter, search), search);
                    executionMetaData = null;
                }
                // Drawn after leaving the lock; buildViews takes the lock again to read the
                // fields.
                render(appContext);
            }

            @Override
            public void onServerError(ServerRequestException exception) {
                synchronized (Widget.this) {
                    finished[0] = true;
                    if (deleted) {
                        return;
                    }
                    // The old rows stay stored, but buildViews hides them while failed is set.
                    failed = true;
                    executionMetaData = null;
                }
                render(appContext);
            }

            @Override
            public boolean supportsResultType(Class resultType) {
                return true;
            }
        });
        synchronized (this) {
            if (!finished[0]) {
                // Stored only for a search still running, so the next refresh can cancel it.
                executionMetaData = started;
            }
        }
    }

    /** Forgets the results and shows the widget as loading. */
    public synchronized void reset(Context context) {
        // With summaries null, the next refresh searches even when it is not forced.
        summaries = null;
        failed = false;
        render(context.getApplicationContext());
    }

    /** The widget was removed from the home screen: nothing of it is kept or shown. */
    public synchronized void delete(Context context) {
        // Unlike reset, nothing is rendered; a running search's callbacks see deleted and drop
        // their outcome.
        deleted = true;
        summaries = null;
        executionMetaData = null;
    }

    /** The widget's views as they stand. */
    RemoteViews buildViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        List<SearchResult.ResultItemSummary> rows;
        boolean hasFailed;
        // Both fields are read in one locked step, so the status line and the rows come from the
        // same state even if a callback lands meanwhile.
        synchronized (this) {
            rows = summaries;
            hasFailed = failed;
        }
        if (search == null) {
            views.setTextViewText(R.id.widget_title, context.getString(R.string.widget_not_configured));
            views.setTextViewText(R.id.widget_status, "");
            hideRows(views, 0);
            return views;
        }
        // The title reads "origin - destination", with the part after the dash empty when the
        // search has no destination.
        views.setTextViewText(R.id.widget_title, PlaceFormatterHolder.getInstance().formatName(search.getOrigin())
                + " - " + (search.getDestination() == null ? "" : PlaceFormatterHolder.getInstance().formatName(search.getDestination())));
        views.setOnClickPendingIntent(R.id.widget_title, PendingIntent.getActivity(context, id * (ROWS + 1),
                executeIntent(context, search).putExtra("EXTRA_TRIGGERED_FROM_WIDGET_SEARCH", true), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // A failure outranks the updating and no-results texts; the status line is blank only when
        // rows are shown.
        if (hasFailed) {
            views.setTextViewText(R.id.widget_status, context.getString(R.string.widget_error));
        } else if (rows == null) {
            views.setTextViewText(R.id.widget_status, context.getString(R.string.widget_updating));
        } else if (rows.isEmpty()) {
            views.setTextViewText(R.id.widget_status, context.getString(R.string.widget_no_results));
        } else {
            views.setTextViewText(R.id.widget_status, "");
        }
        // Rows are drawn only when some are stored and the last search did not fail.
        int shown = rows == null || hasFailed ? 0 : rows.size();
        for (int i = 0; i < shown; i++) {
            SearchResult.ResultItemSummary summary = rows.get(i);
            views.setViewVisibility(WidgetResultHelper.getResultLayoutId(i), View.VISIBLE);
            views.setTextViewText(WidgetResultHelper.getLabelId(i), WidgetLabelFormatter.getInstance().getPatchDescription(search, summary.searchPatch));
            views.setTextViewText(WidgetResultHelper.getSublabelId(i), WidgetLabelFormatter.getInstance().getSummaryLabel(context, search, summary));
            views.setTextViewText(WidgetResultHelper.getPriceId(i), WidgetResultHelper.getPriceText(context, summary));
            // Each row opens the widget's search with that row's patch applied, and the extra
            // tells the screen the tapped row's index.
            Intent row = executeIntent(context, summary.searchPatch.apply(search)).putExtra("EXTRA_TRIGGERED_FROM_WIDGET_RESULT", i);
            views.setOnClickPendingIntent(WidgetResultHelper.getResultLayoutId(i), PendingIntent.getActivity(context,
                    id * (ROWS + 1) + i + 1, row, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Rows from shown up to ROWS - 1 are hidden: with one result, rows 1 and 2 go.
        hideRows(views, shown);
        return views;
    }

    private void render(Context context) {
        AppWidgetManager.getInstance(context).updateAppWidget(id, buildViews(context));
    }

    private static void hideRows(RemoteViews views, int from) {
        for (int i = from; i < ROWS; i++) {
            views.setViewVisibility(WidgetResultHelper.getResultLayoutId(i), View.GONE);
        }
    }

    private static Intent executeIntent(Context context, Search search) {
        Intent intent = new Intent().setClassName(context, EXECUTE_SEARCH_ACTIVITY);
        // A pending intent from the home screen starts outside any task, which NEW_TASK allows.
        // CLEAR_TASK with it makes the trampoline screen the root of a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("EXTRA_SEARCH_PARAMETERS", search);
        return intent;
    }
}
