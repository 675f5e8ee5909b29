package net.brasaro.android.activity.journey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.AgentOptionMapper;
import net.brasaro.android.ContextPriceFormatter;
import net.brasaro.android.PriceFormatter;
import net.brasaro.android.R;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.api.ApplicationServices;
import net.brasaro.android.api.SearchEngine;
import net.brasaro.android.api.SearchResultListener;
import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.api.searchresults.SearchResult;
import net.brasaro.android.api.searchresults.SearchResultMetadata;
import net.brasaro.android.bookingapp.BookingAppBanner;
import net.brasaro.android.service.SearchServiceBinder;
import net.brasaro.android.service.SearchServiceConnection;
import net.brasaro.android.ui.BookingOptionInfo;
import net.brasaro.android.ui.JourneyBookingOption;
import net.brasaro.android.ui.JourneyDetailsLayout;
import net.brasaro.android.ui.JourneyResultsLoadingView;

import unnamed.ActivityViewHolder;
import unnamed.AnalyticsTracker2;
import unnamed.AppOptions;
import unnamed.BookingDialogCallback;
import unnamed.BookingOptionListener;
import unnamed.BookingOptionsBuilder;
import unnamed.BookingPriceTracker;
import unnamed.DeviceInfo;
import unnamed.FilteredBookingOptionsBuilder;
import unnamed.JourneyChinaViewFactory;
import unnamed.JourneyResultContract;
import unnamed.JourneyResultPresenter;
import unnamed.ResourceStrings;
import unnamed.ViewFinderImpl;

/**
 * Details of one itinerary: its outbound and inbound segments and the agents' booking options.
 * Started by the results screen with the journey search it has already begun
 * (EXTRA_SEARCH_EXECUTION_METADATA), the itinerary, the search and the results' metadata; the
 * screen joins that search through the search service, or starts it again when the engine no
 * longer has it. A tap on an option opens the booking dialog, or the multi-ticket screen for an
 * option booked as several tickets. A China build shows the result in the China layout, through
 * JourneyResultPresenter.
 */
public class JourneyResultActivity extends BrasaroFragmentActivity implements SearchResultListener, BookingDialogCallback, BookingOptionListener, JourneyResultContract {

    static final String BOOKING_DIALOG = BookingOptionsDialogActivity.class.getName();
    static final String MULTIPLE_BOOKINGS = net.brasaro.android.activity.MultipleBookingsActivity.class.getName();
    static final int REQUEST_MULTIPLE_BOOKINGS = 12;

    private SearchEngine.SearchExecutionMetaData journeySearch;
    private Itinerary itinerary;
    private Search search;
    private SearchResultMetadata resultMetadata;
    private JourneySearchResult journeyResult;
    private SearchServiceConnection serviceConnection;
    private SearchEngine engine;
    private PriceFormatter priceFormatter;
    private BookingOptionsBuilder optionsBuilder;
    private BookingAgentAdapterFactory agentAdapters;
    /** Fills the China build's layout in place of the rows below. */
    private JourneyResultPresenter chinaPresenter;
    /** Options handed back by the multi-ticket screen, by position in the result's options. */
    private final Map<Integer, ItineraryOption> returnedOptions = new HashMap<Integer, ItineraryOption>();
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean chinaBuild = ApplicationServices.getBuildFlags().isChineseBuild();
        getLifecycleDispatcher().register(new ActivityViewHolder(this, chinaBuild ? R.layout.activity_journey_result_china : R.layout.activity_journey_result));
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        journeySearch = (SearchEngine.SearchExecutionMetaData) intent.getSerializableExtra("EXTRA_SEARCH_EXECUTION_METADATA");
        itinerary = (Itinerary) intent.getSerializableExtra("EXTRA_ITINERARY");
        search = (Search) intent.getSerializableExtra("EXTRA_SEARCH_PARAMETERS");
        resultMetadata = (SearchResultMetadata) intent.getSerializableExtra("EXTRA_SEARCH_RESULT_METADATA");
        priceFormatter = new ContextPriceFormatter(this);
        ResourceStrings strings = new ResourceStrings(getResources());
        AgentOptionMapper optionMapper = new AgentOptionMapper(priceFormatter, new AppOptions(DeviceInfo.getInstance(), search.getFilter()), strings);
        optionsBuilder = new FilteredBookingOptionsBuilder(optionMapper, search.getFilter(), strings);
        agentAdapters = new BookingAgentAdapterFactory(this, null, optionMapper);
        if (chinaBuild) {
            chinaPresenter = new JourneyResultPresenter(new JourneyChinaViewFactory(this, search.getPassengers(), search.getCabinClass(), ApplicationServices.getBuildFlags()), optionsBuilder, this);
            chinaPresenter.bindView();
        }

        serviceConnection = new SearchServiceConnection(new SearchServiceConnection.Listener() {
            @Override
            public void onServiceReady(SearchServiceBinder binder) {
                engine = binder.getSearchEngine();
                // The results screen started the journey search before opening this screen; an
                // engine that no longer knows it (process restart, expiry) runs it again.
                if (journeySearch == null || !engine.subscribe(journeySearch.getId(), JourneyResultActivity.this)) {
                    journeySearch = engine.startJourneySearch(itinerary, resultMetadata, JourneyResultActivity.this);
                }
            }
        });
        serviceConnection.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (engine != null && journeySearch != null) {
            engine.unsubscribe(journeySearch.getId(), this);
        }
        serviceConnection.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onSearchResult(final SearchResult result, SearchEngine.SearchExecutionMetaData metaData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showResult((JourneySearchResult) result);
            }
        });
    }

    @Override
    public void onServerError(ServerRequestException exception) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chinaPresenter != null) {
                    chinaPresenter.onError();
                    return;
                }
                findViewById(R.id.journey_progress).setVisibility(View.GONE);
                TextView status = (TextView) findViewById(R.id.journey_status);
                status.setText(R.string.journeyresult_notickets_message);
                status.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean supportsResultType(Class resultType) {
        return JourneySearchResult.class.isAssignableFrom(resultType);
    }

    public final JourneySearchResult getJourneyResult() {
        return journeyResult;
    }

    private void showResult(JourneySearchResult result) {
        if (isFinishing()) {
            return;
        }
        journeyResult = result;
        if (chinaPresenter != null) {
            chinaPresenter.showResult(result);
            return;
        }
        findViewById(R.id.journey_progress).setVisibility(View.GONE);
        JourneyResultsLoadingView updating = (JourneyResultsLoadingView) findViewById(R.id.journey_results_loading);
        updating.setVisibility(result.isInProgress() ? View.VISIBLE : View.GONE);
        updating.bindResult(result);
        String carrierImageBaseUrl = result.getMetadata() != null ? result.getMetadata().getCarrierImageBaseUrl() : null;
        ((JourneyDetailsLayout) findViewById(R.id.journey_details)).setJourneyResult(result, carrierImageBaseUrl);

        TextView status = (TextView) findViewById(R.id.journey_status);
        status.setVisibility(result.getItineraryOptions().isEmpty() ? View.VISIBLE : View.GONE);
        status.setText(R.string.journeyresult_notickets_message);
        ((Spinner) findViewById(R.id.booking_agent_spinner)).setAdapter(agentAdapters.createAdapter(result, search.getFilter()));
        new BookingSpinnerController(new ViewFinderImpl(findViewById(android.R.id.content))).updateBookingSpinner(result);

        LinearLayout options = (LinearLayout) findViewById(R.id.booking_options);
        options.removeAllViews();
        for (final BookingOptionInfo info : optionsBuilder.buildBookingOptions(result)) {
            if (info.itineraryOption == null) {
                options.addView(header(info));
                continue;
            }
            JourneyBookingOption row = new JourneyBookingOption(this);
            row.bind(info);
            row.setTag(info);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBookingOptionSelected(info);
                }
            });
            options.addView(row);
        }
    }

    /** The header row over a group of options: the mobile or desktop sites, or "book via". */
    private View header(BookingOptionInfo marker) {
        View header = getLayoutInflater().inflate(R.layout.booking_agent_header, null);
        ((TextView) header.findViewById(R.id.header_text)).setText(marker == BookingOptionInfo.MOBILE_SITES_HEADER
                ? R.string.journey_detail_mobile_sites_header : marker == BookingOptionInfo.DESKTOP_SITES_HEADER
                ? R.string.journey_detail_desktop_sites_header : R.string.journey_detail_book_via_header_android);
        return header;
    }

    /**
     * One ticket goes to the booking dialog (browser or phone); several tickets go to the
     * multi-ticket screen, which hands the option back with its ticked-off items.
     */
    @Override
    public final void onBookingOptionSelected(BookingOptionInfo info) {
        ItineraryOption option = returnedOptions.containsKey(info.index) ? returnedOptions.get(info.index) : info.itineraryOption;
        selectedIndex = info.index;
        // The choice is tracked against the result's first (cheapest) option.
        new BookingPriceTracker(option, journeyResult.getItineraryOptions().get(0), new AnalyticsTracker2()).trackPriceDifference();
        Intent intent = new Intent();
        intent.putExtra("EXTRA_SEARCH_PARAMETERS", search);
        intent.putExtra("EXTRA_JOURNEY_RESULT", journeyResult);
        intent.putExtra("EXTRA_BOOKING_OPTION", (Serializable) option);
        intent.putExtra("EXTRA_ITINERARY_OPTION", (Serializable) option);
        if (option.getBookingItems().size() > 1) {
            intent.setClassName(this, MULTIPLE_BOOKINGS);
            intent.putExtra("EXTRA_SEARCH_EXECUTION_METADATA", journeySearch);
            intent.putExtra("EXTRA_BASE_CARRIER_URL", resultMetadata != null ? resultMetadata.getBaseCarrierUrl() : null);
            startActivityForResult(intent, REQUEST_MULTIPLE_BOOKINGS);
        } else {
            intent.setClassName(this, BOOKING_DIALOG);
            BookingOptionsDialogActivity.setCallback(this);
            intent.putExtra("EXTRA_BOOKING_APP", BookingAppBanner.NONE);
            startActivity(intent);
        }
    }

    /**
     * The booking dialog reports the option the user went to book, its items marked booked; it is
     * kept like the multi-ticket screen's result. The dialog reaches this screen through its static
     * setCallback, called here with the launch.
     */
    @Override
    public void onBookingStarted(ItineraryOption option) {
        if (selectedIndex >= 0) {
            returnedOptions.put(selectedIndex, option);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The multi-ticket screen returns the option with the items the user ticked off.
        // It is kept for the next visit, so the items already booked stay ticked.
        if (requestCode == REQUEST_MULTIPLE_BOOKINGS && data != null && data.hasExtra("EXTRA_BOOKING_OPTION")) {
            returnedOptions.put(selectedIndex, (ItineraryOption) data.getSerializableExtra("EXTRA_BOOKING_OPTION"));
        }
    }
}
