/*
 * Shows one month as a grid of departure days with a price where the route browse returned one,
 * and turns a day choice into an itinerary search. The Search comes from the intent; the shown
 * month is normalised to the first day at midnight in the DateDefaults time zone. Once the search
 * service is bound, onServiceReady either joins the caller's running browse by execution id or
 * starts a month-window browse with startBrowse. Each result or month change passes through
 * refresh, which rebuilds dayPrices and hands the month to DayAdapter; the grid cells look their
 * prices up in that map. Result, execution metadata, chosen departure and month survive recreation
 * through saved state.
 */
package net.brasaro.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solvito.util.FlexibleDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.brasaro.android.R;
import net.brasaro.android.api.ApiSettings;
import net.brasaro.android.api.SearchEngine;
import net.brasaro.android.api.SearchResultListener;
import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.destinations.BrowseRoute;
import net.brasaro.android.api.searchresults.RouteBrowseSearchResult;
import net.brasaro.android.api.searchresults.SearchResult;
import net.brasaro.android.service.SearchServiceBinder;
import net.brasaro.android.service.SearchServiceConnection;

import unnamed.ActivityViewHolder;
import unnamed.DateDefaults;
import unnamed.RecentSearchStore2;

/**
 * A month of the cheapest price per departure day for the search's route, from the calendar
 * browse. Choosing a day (on a return trip the departure, then the return) runs the itinerary
 * search for those days and opens the results.
 */
public class CalendarBrowseActivity extends BrasaroFragmentActivity implements SearchResultListener,
        SearchServiceConnection.Listener {

    /** The results screen. */
    static final String RESULTS_SCREEN = ItineraryResultsActivity.class.getName();

    /**
     * The same two keys are read from the incoming intent and written to the intent that opens the
     * results screen; EXTRA_SEARCH_EXECUTION_METADATA is also reused as a saved-state key.
     */
    private static final String EXTRA_SEARCH_PARAMETERS = "EXTRA_SEARCH_PARAMETERS";
    private static final String EXTRA_SEARCH_EXECUTION_METADATA = "EXTRA_SEARCH_EXECUTION_METADATA";
    private static final String STATE_SEARCH_RESULT = "STATE_SEARCH_RESULT";
    private static final String STATE_MONTH = "STATE_MONTH";
    private static final String STATE_OUTBOUND_DAY = "STATE_OUTBOUND_DAY";

    private Search search;
    private SearchEngine.SearchExecutionMetaData executionMetadata;
    /**
     * Null while a browse is pending; refresh shows the loading view in that case.
     */
    private RouteBrowseSearchResult result;
    private SearchEngine searchEngine;
    private SearchServiceConnection serviceConnection;

    /** The first day of the month shown. */
    private Calendar month;
    /** On a return trip, the departure day chosen while the return is being chosen. */
    private Date outboundDay;
    /** The prices of the result by start-of-day time. */
    private final Map<Long, BrowseRoute> dayPrices = new HashMap<Long, BrowseRoute>();

    private ActivityViewHolder layout;
    private TextView monthView;
    private TextView hintView;
    private View loadingView;
    private TextView errorView;
    private View previousButton;
    private DayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layout = new ActivityViewHolder(this, R.layout.activity_calendar_browse);
        // Registering the ids here lets setupViews fetch the views through layout.findView.
        layout.addViewIds(R.id.calendar_browse_month, R.id.calendar_browse_hint, R.id.calendar_browse_grid,
                R.id.calendar_browse_loading, R.id.calendar_browse_error, R.id.calendar_browse_previous,
                R.id.calendar_browse_next);
        getLifecycleDispatcher().addEntryToHost(layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPrepareViews(Bundle savedInstanceState) {
        // Runs before super.onPrepareViews, so month and search are ready before any dispatcher
        // entry prepares its views.
        search = (Search) getIntent().getSerializableExtra(EXTRA_SEARCH_PARAMETERS);
        if (search == null) {
            // Nothing to browse: a placeholder keeps the views working while the screen closes.
            search = Search.createDefault();
            finish();
        }
        executionMetadata = (SearchEngine.SearchExecutionMetaData) getIntent().getSerializableExtra(EXTRA_SEARCH_EXECUTION_METADATA);
        month = calendar();
        Date start = search.getOutboundDate().getDate();
        // A missing or past outbound date falls back to today, so the first month shown is never
        // earlier than the current one.
        month.setTime(start != null && !start.before(FlexibleDate.today()) ? start : FlexibleDate.today());
        // Saved state overrides what the intent gave; getLong falls back to the month just
        // computed when STATE_MONTH is absent.
        if (savedInstanceState != null) {
            result = (RouteBrowseSearchResult) savedInstanceState.getSerializable(STATE_SEARCH_RESULT);
            executionMetadata = (SearchEngine.SearchExecutionMetaData) savedInstanceState.getSerializable(EXTRA_SEARCH_EXECUTION_METADATA);
            outboundDay = (Date) savedInstanceState.getSerializable(STATE_OUTBOUND_DAY);
            month.setTimeInMillis(savedInstanceState.getLong(STATE_MONTH, month.getTimeInMillis()));
        }
        // Grid days must fall on the start of each day, as the server's price days do.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        super.onPrepareViews(savedInstanceState);
    }

    @Override
    protected void setupViews() {
        // Called first so the dispatcher's entries, layout included, have set up their views
        // before findView is used.
        super.setupViews();
        monthView = (TextView) layout.findView(R.id.calendar_browse_month);
        hintView = (TextView) layout.findView(R.id.calendar_browse_hint);
        loadingView = layout.findView(R.id.calendar_browse_loading);
        errorView = (TextView) layout.findView(R.id.calendar_browse_error);
        previousButton = layout.findView(R.id.calendar_browse_previous);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMonth(-1);
            }
        });
        layout.findView(R.id.calendar_browse_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMonth(1);
            }
        });

        GridView grid = (GridView) layout.findView(R.id.calendar_browse_grid);
        adapter = new DayAdapter(this);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Date day = (Date) adapter.getItem(position);
                // Blank leading cells hold null and past days are ignored, so only today or later
                // reaches onDayChosen.
                if (day != null && !day.before(FlexibleDate.today())) {
                    onDayChosen(day);
                }
            }
        });

        // Bound in onStart; this first refresh runs with no engine yet, so a restored result is
        // shown at once and otherwise the loading view.
        serviceConnection = new SearchServiceConnection(this);
        refresh();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.calendarbrowse_title);
    }

    @Override
    protected void onStart() {
        super.onStart();
        serviceConnection.bind(this);
    }

    @Override
    protected void onStop() {
        // Unsubscribing before unbinding stops results reaching a stopped activity; onServiceReady
        // resubscribes with the same execution id after a restart.
        if (searchEngine != null && executionMetadata != null) {
            searchEngine.unsubscribe(executionMetadata.getExecutionId(), this);
        }
        serviceConnection.unbind(this);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(STATE_SEARCH_RESULT, result);
        outState.putSerializable(EXTRA_SEARCH_EXECUTION_METADATA, executionMetadata);
        outState.putSerializable(STATE_OUTBOUND_DAY, outboundDay);
        outState.putLong(STATE_MONTH, month.getTimeInMillis());
        super.onSaveInstanceState(outState);
    }

    /**
     * Joins the browse the caller started when it still runs or has its answer; otherwise asks
     * for the month shown.
     */
    @Override
    public void onServiceReady(SearchServiceBinder binder) {
        // Three cases: a restored result needs nothing; saved metadata whose execution the engine
        // still accepts is joined; otherwise a new browse starts.
        searchEngine = binder.getSearchEngine();
        if (result == null && (executionMetadata == null
                || !searchEngine.subscribe(executionMetadata.getExecutionId(), this))) {
            startBrowse();
        }
    }

    @Override
    public boolean supportsResultType(Class resultType) {
        return resultType == RouteBrowseSearchResult.class;
    }

    @Override
    public void onSearchResult(final SearchResult searchResult, final SearchEngine.SearchExecutionMetaData metaData) {
        // Results may arrive on another thread, so views are only touched inside runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Drops answers from an execution other than the current one, such as the previous
                // month's browse after a month change; a result without metadata is accepted.
                if (metaData != null && (executionMetadata == null
                        || !Objects.equals(executionMetadata.getExecutionId(), metaData.getExecutionId()))) {
                    return;
                }
                result = (RouteBrowseSearchResult) searchResult;
                refresh();
            }
        });
    }

    @Override
    public void onServerError(ServerRequestException exception) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The text set here lasts only until the next refresh, which resets errorView to
                // the no-prices text.
                loadingView.setVisibility(View.GONE);
                errorView.setText(R.string.search_error_title);
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    /** The calendar browse for the month shown: dates of a fixed-date search become month windows. */
    private void startBrowse() {
        // Works on a copy so search keeps its fixed dates for the later itinerary search.
        Search browse = search.copy();
        browse.setDepartDate(new FlexibleDate(month.getTime(), FlexibleDate.FlexibleWindow.WindowMonth));
        if (browse.isReturn()) {
            Date back = search.getReturnDate().getDate();
            // The return window keeps the search's return date when it falls after the month start
            // and otherwise uses the month start, so a null return date also becomes the month
            // start.
            browse.setReturnDate(new FlexibleDate(back != null && back.after(month.getTime()) ? back : month.getTime(),
                    FlexibleDate.FlexibleWindow.WindowMonth));
        }
        // Clearing result first makes refresh show the loading view while the new browse runs.
        result = null;
        refresh();
        executionMetadata = searchEngine.startSearch(browse, this);
    }

    /** Moves by months, never before the current one, and asks for the new month's prices. */
    private void showMonth(int offset) {
        // Cloned so month stays unchanged when the move is refused.
        Calendar next = (Calendar) month.clone();
        next.add(Calendar.MONTH, offset);
        Calendar current = calendar();
        current.setTime(FlexibleDate.today());
        current.set(Calendar.DAY_OF_MONTH, 1);
        // current is the first of this month at midnight; from the current month, offset -1 lands
        // one month earlier and is before current, so nothing happens.
        if (next.before(current)) {
            return;
        }
        // Leaves the old execution so its late answer is not delivered here.
        if (searchEngine != null && executionMetadata != null) {
            searchEngine.unsubscribe(executionMetadata.getExecutionId(), this);
        }
        month = next;
        if (searchEngine != null) {
            startBrowse();
        } else {
            // Without an engine, result and metadata are cleared so onServiceReady starts a browse
            // for the new month once bound.
            result = null;
            executionMetadata = null;
            refresh();
        }
    }

    private void refresh() {
        dayPrices.clear();
        if (result != null && result.getRoutes() != null) {
            for (BrowseRoute route : result.getRoutes()) {
                if (route.getDate() != null) {
                    // Keys are epoch milliseconds; a price only appears if its date equals a grid
                    // day's midnight instant exactly, and a later route with the same instant
                    // replaces an earlier one.
                    dayPrices.put(route.getDate().getTime(), route);
                }
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
        // Formats in the same zone as the grid so the label matches the days shown.
        format.setTimeZone(DateDefaults.getTimeZone());
        monthView.setText(format.format(month.getTime()));
        Calendar current = calendar();
        current.setTime(FlexibleDate.today());
        // Compares months as year times 12 plus month: January of year Y gives 12Y and December of
        // Y-1 gives 12Y-1, so a month after the current one enables the button.
        previousButton.setEnabled(month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH)
                > current.get(Calendar.YEAR) * 12 + current.get(Calendar.MONTH));
        hintView.setText(outboundDay == null ? R.string.calendarbrowse_choose_departure : R.string.calendarbrowse_choose_return);
        loadingView.setVisibility(result == null ? View.VISIBLE : View.GONE);
        // The error view is shown only for a finished result with no usable days.
        errorView.setVisibility(result != null && dayPrices.isEmpty() ? View.VISIBLE : View.GONE);
        errorView.setText(R.string.calendarbrowse_no_prices);
        adapter.setMonth(month);
    }

    /**
     * A one-way trip runs on the chosen day. A return trip takes the departure first, then a
     * return on or after it (a day before it becomes the departure instead).
     */
    private void onDayChosen(Date day) {
        // Example on a return trip: choosing the 10th sets the departure, then the 8th replaces
        // it, then the 12th searches the 8th to the 12th; a day equal to the departure counts as a
        // return.
        if (search.isReturn() && (outboundDay == null || day.before(outboundDay))) {
            outboundDay = day;
            refresh();
            return;
        }
        Search itinerarySearch = search.copy();
        if (search.isReturn()) {
            itinerarySearch.setDepartDate(new FlexibleDate(outboundDay));
            itinerarySearch.setReturnDate(new FlexibleDate(day));
        } else {
            itinerarySearch.setDepartDate(new FlexibleDate(day));
        }
        // The choice is cleared before the engine check, so without an engine the selection resets
        // and nothing opens.
        outboundDay = null;
        refresh();
        if (searchEngine == null) {
            return;
        }
        // No listener is passed; the metadata goes with the intent so the results screen can
        // follow that execution.
        SearchEngine.SearchExecutionMetaData metaData = searchEngine.startSearch(itinerarySearch, null);
        Intent intent = new Intent().setClassName(this, RESULTS_SCREEN);
        intent.putExtra(EXTRA_SEARCH_PARAMETERS, itinerarySearch);
        intent.putExtra(EXTRA_SEARCH_EXECUTION_METADATA, metaData);
        RecentSearchStore2.getInstance().attachTo(intent);
        startActivity(intent);
    }

    /**
     * Today's date at midnight in the DateDefaults zone; callers change the date as needed.
     */
    private static Calendar calendar() {
        Calendar calendar = Calendar.getInstance(DateDefaults.getTimeZone());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** The month's days in week rows (blank cells before the first), each with its price if known. */
    private final class DayAdapter extends BaseAdapter {
        private final Context context;
        private final List<Date> days = new ArrayList<Date>();

        DayAdapter(Context context) {
            this.context = context;
        }

        void setMonth(Calendar first) {
            days.clear();
            Calendar day = (Calendar) first.clone();
            // Leading blanks are the days between the week's first day and the month's first: a
            // Wednesday (4) with Sunday first (1) gives (4-1+7)%7 = 3, and a Sunday (1) with
            // Monday first (2) gives 6; the +7 keeps the value non-negative.
            int blanks = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
            for (int i = 0; i < blanks; i++) {
                days.add(null);
            }
            int monthIndex = day.get(Calendar.MONTH);
            // Adds one day at a time until the month field changes, so 28 to 31 days are added;
            // the clone keeps the caller's calendar untouched.
            while (day.get(Calendar.MONTH) == monthIndex) {
                days.add(day.getTime());
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells keep their previous text and state, so both branches below set every
            // field.
            View cell = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.calendar_browse_day, parent, false);
            TextView number = (TextView) cell.findViewById(R.id.calendar_browse_day_number);
            TextView price = (TextView) cell.findViewById(R.id.calendar_browse_day_price);
            Date day = days.get(position);
            if (day == null) {
                number.setText("");
                price.setText("");
                cell.setEnabled(false);
                cell.setSelected(false);
                return cell;
            }
            Calendar calendar = calendar();
            calendar.setTime(day);
            number.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            BrowseRoute route = dayPrices.get(day.getTime());
            price.setText(route == null ? "" : ApiSettings.formatPrice((float) route.getPrice(), true, true));
            // Past days look disabled and the pending departure is highlighted; Date.equals
            // compares the millisecond values.
            cell.setEnabled(!day.before(FlexibleDate.today()));
            cell.setSelected(day.equals(outboundDay));
            return cell;
        }
    }
}
