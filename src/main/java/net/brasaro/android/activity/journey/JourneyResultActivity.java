package net.brasaro.android.activity.journey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasaro.android.ContextPriceFormatter;
import net.brasaro.android.PriceFormatter;
import net.brasaro.android.R;
import net.brasaro.android.activity.BrasaroFragmentActivity;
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

import unnamed.ActivityViewHolder;
import unnamed.BookingDialogCallback;

/**
 * Details of one itinerary: its outbound and inbound segments and the agents' booking options.
 * Started by the results screen with the journey search it has already begun
 * (EXTRA_SEARCH_EXECUTION_METADATA), the itinerary, the search and the results' metadata; the
 * screen joins that search through the search service, or starts it again when the engine no
 * longer has it. A tap on an option opens the booking dialog, or the multi-ticket screen for an
 * option booked as several tickets.
 */
public class JourneyResultActivity extends BrasaroFragmentActivity implements SearchResultListener, BookingDialogCallback {

    static final String BOOKING_DIALOG = BookingOptionsDialogActivity.class.getName();
    static final String MULTIPLE_BOOKINGS = "net.brasaro.android.activity.MultipleBookingsActivity";
    static final int REQUEST_MULTIPLE_BOOKINGS = 12;

    private SearchEngine.SearchExecutionMetaData journeySearch;
    private Itinerary itinerary;
    private Search search;
    private SearchResultMetadata resultMetadata;
    private JourneySearchResult journeyResult;
    private SearchServiceConnection serviceConnection;
    private SearchEngine engine;
    private PriceFormatter priceFormatter;
    /** Options handed back by the multi-ticket screen, by position in the result's options. */
    private final Map<Integer, ItineraryOption> returnedOptions = new HashMap<Integer, ItineraryOption>();
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getLifecycleDispatcher().register(new ActivityViewHolder(this, R.layout.activity_journey_result));
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        journeySearch = (SearchEngine.SearchExecutionMetaData) intent.getSerializableExtra("EXTRA_SEARCH_EXECUTION_METADATA");
        itinerary = (Itinerary) intent.getSerializableExtra("EXTRA_ITINERARY");
        search = (Search) intent.getSerializableExtra("EXTRA_SEARCH_PARAMETERS");
        resultMetadata = (SearchResultMetadata) intent.getSerializableExtra("EXTRA_SEARCH_RESULT_METADATA");
        priceFormatter = new ContextPriceFormatter(this);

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
        findViewById(R.id.journey_progress).setVisibility(View.GONE);
        String carrierImageBaseUrl = result.getMetadata() != null ? result.getMetadata().getCarrierImageBaseUrl() : null;
        ((JourneyDetailsLayout) findViewById(R.id.journey_details)).setJourneyResult(result, carrierImageBaseUrl);

        TextView status = (TextView) findViewById(R.id.journey_status);
        status.setVisibility(result.getItineraryOptions().isEmpty() ? View.VISIBLE : View.GONE);
        status.setText(R.string.journeyresult_notickets_message);
        findViewById(R.id.multiple_bookings_required_label).setVisibility(result.isSingleBooking() ? View.GONE : View.VISIBLE);

        LinearLayout options = (LinearLayout) findViewById(R.id.booking_options);
        options.removeAllViews();
        List<ItineraryOption> itineraryOptions = result.getItineraryOptions();
        for (int i = 0; i < itineraryOptions.size(); i++) {
            ItineraryOption option = itineraryOptions.get(i);
            if (!option.isAvailable() || option.getAgent() == null) {
                continue;
            }
            JourneyBookingOption row = new JourneyBookingOption(this);
            final BookingOptionInfo info = toBookingOptionInfo(option, i);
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

    private BookingOptionInfo toBookingOptionInfo(ItineraryOption option, int index) {
        BookingOptionInfo info = new BookingOptionInfo();
        info.itineraryOption = option;
        info.index = index;
        info.agentName = option.getAgent().getName();
        info.price = option.getPrice();
        info.formattedPrice = option.getPrice() > 0 ? priceFormatter.formatPrice(option.getPrice(), false, false) : "";
        info.priceTitle = R.string.journey_detail_price;
        info.showPhone = option.hasPhoneBooking();
        info.showBrowser = option.getBookingItem() != null && option.getBookingItem().getDeepLink() != null;
        info.browserText = R.string.journey_website;
        info.browserIconResId = R.drawable.booking_agent_icon_browser;
        return info;
    }

    /**
     * One ticket goes to the booking dialog (browser or phone); several tickets go to the
     * multi-ticket screen, which hands the option back with its ticked-off items.
     */
    final void onBookingOptionSelected(BookingOptionInfo info) {
        ItineraryOption option = returnedOptions.containsKey(info.index) ? returnedOptions.get(info.index) : info.itineraryOption;
        selectedIndex = info.index;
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
