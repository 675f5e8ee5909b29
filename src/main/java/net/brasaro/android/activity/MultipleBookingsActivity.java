/*
 * Shows one row per booking item of the itinerary option passed in the intent, lets the user start
 * a web booking for an item or mark it completed, and returns the updated option when the user
 * goes back. onCreate reads the intent extras, builds the booking controller and calls
 * populateBookingOptions. That method matches each item to a journey segment by origin, adds a
 * MultibookingView for it, and then gives every view the longest segment summary so their time
 * columns line up. The views call back into onWebBookingClicked and onCompletedChanged. The second
 * of these edits the completed-items list of bookingOption, which onBackPressed sends back to the
 * caller with RESULT_OK.
 */
package net.brasaro.android.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasaro.android.AppServices;
import net.brasaro.android.BookingUrlBuilder;
import net.brasaro.android.LocalizedStrings;
import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.activity.journey.BookingType;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.ApplicationServices;
import net.brasaro.android.api.SearchEngine;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.model.journeydetails.ItinerarySeg;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.ui.DeviceUtils;
import net.brasaro.android.ui.DrawerControllerFactory;
import net.brasaro.android.ui.MultibookingView;
import net.brasaro.android.ui.MultipleBookingsOption;
import net.brasaro.android.ui.SegmentHeaderInfo;
import net.brasaro.android.utility.ActivityNavigatorImpl;

import unnamed.ActivityEventListener;
import unnamed.ActivityViewHolder;
import unnamed.BookingController;
import unnamed.BookingControllerFactory;
import unnamed.BookingTracker;
import unnamed.BundleStore;
import unnamed.DensityUtils;
import unnamed.LocaleChangeChecker;
import unnamed.MultiBookingEvent;
import unnamed.ResumeTracker;
import unnamed.SearchComponentBuilder;
import unnamed.SettingsMenuItem;
import unnamed.ToolbarModule;

public class MultipleBookingsActivity extends BrasaroFragmentActivity implements MultipleBookingsOption.OnBookingActionListener {

    /**
     * Shared state. onCompletedChanged edits its completed-items list, and onBackPressed returns
     * this same object.
     */
    private ItineraryOption bookingOption;
    private JourneySearchResult journeyResult;
    private LinearLayout optionsContainer;
    private Search searchParameters;
    private BookingController bookingController;
    /**
     * Stays null when the intent carries no metadata extra, and onResume then skips resume
     * tracking.
     */
    private SearchEngine.SearchExecutionMetaData searchExecutionMetaData;
    /**
     * Passed unchanged to every MultibookingView.
     */
    private String baseCarrierUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All entries are added before super.onCreate, so they are already registered when the
        // base class's onCreate runs.
        getLifecycleDispatcher().addEntryToHost(DrawerControllerFactory.createDrawerController(this, getSupportActionBar(), R.string.menu_search));
        getLifecycleDispatcher().addEntryToHost(new ActivityViewHolder(this, R.layout.activity_multiple_bookings_drawer));
        getLifecycleDispatcher().addEntryToHost(new LocaleChangeChecker(new ActivityNavigatorImpl(this)));
        getLifecycleDispatcher().addEntryToHost(new ToolbarModule(this, SettingsStore.getRefreshedInstance(), ApplicationServices.getMarketplaceInfo()));
        getLifecycleDispatcher().addEntryToHost(new BackPressHandler(this));
        getLifecycleDispatcher().addEntryToHost(new SettingsMenuItem(this));
        getLifecycleDispatcher().addEntryToHost(new ActivityEventListener(this));

        super.onCreate(savedInstanceState);

        Intent bookingIntent = getIntent();
        // This extra must be present. The title below reads its booking-item count, for example
        // three items gives the localized title with 3 filled into the count slot.
        bookingOption = (ItineraryOption) bookingIntent.getSerializableExtra("EXTRA_BOOKING_OPTION");
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setTitle(
                Html.fromHtml(String.format(LocalizedStrings.getTitleWithCountFormat(), getString(R.string.screen_book_multiple_tickets_title), this.bookingOption.getBookingItems().size()))
        );

        journeyResult = (JourneySearchResult) bookingIntent.getSerializableExtra("EXTRA_JOURNEY_RESULT");
        searchParameters = (Search) bookingIntent.getSerializableExtra("EXTRA_SEARCH_PARAMETERS");
        // The controller is built around a new, empty Bundle store, so it starts with no saved
        // state from this activity.
        bookingController = BookingControllerFactory.create(SearchComponentBuilder.getInstance()
                .build(new ActivityNavigatorImpl(this), new BundleStore(new Bundle()), searchParameters, new BookingUrlBuilder()),
                searchParameters, journeyResult);

        searchExecutionMetaData = (SearchEngine.SearchExecutionMetaData) bookingIntent.getSerializableExtra("EXTRA_SEARCH_EXECUTION_METADATA");

        baseCarrierUrl = bookingIntent.getStringExtra("EXTRA_BASE_CARRIER_URL");

        // This container lives in the layout given to the ActivityViewHolder above, and every
        // booking row is added to it.
        optionsContainer = (LinearLayout) findViewById(R.id.multiple_bookings_options);

        populateBookingOptions();
    }

    @Override
    protected final String getTitleText() {
        // Returns an empty string because onCreate sets the action bar title itself.
        return "";
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchExecutionMetaData != null) {
            // Tracking is keyed by the search id and is stopped again in onPause.
            ResumeTracker.getInstance().start(this, searchExecutionMetaData.getSearchId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        ResumeTracker.getInstance().stop();
    }

    @Override
    public void onBackPressed() {
        // Records which activity the back press came from and whether the screen was in landscape.
        // Every other orientation is reported as "Not Landscape".
        Map<String, String> metaToTrack = new HashMap<>();
        metaToTrack.put("ActivityName", "MultipleBookingsActivity");
        metaToTrack.put("Orientation", getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "Landscape" : "Not Landscape");
        AnalyticsTracker.trackEvent("HardwareBackPressed", metaToTrack);

        //Pass updated BookingOption to parent view.
        Intent returnIntent = new Intent();
        // Sends back the object that onCompletedChanged edited, so the caller sees which items the
        // user marked as done.
        returnIntent.putExtra("EXTRA_BOOKING_OPTION", (Serializable) bookingOption);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void populateBookingOptions() {
        // Holds the longest summary seen so far. Because the comparison is strictly longer, a tie
        // keeps the earlier row.
        String longestRow = "";

        List<MultibookingView> multibookingViews = new ArrayList<>();

        // Starting view id, incremented after each use, so the first view gets 0x2048, the second
        // 0x2049, and so on.
        int viewResId = 0x2048;
        for (ItineraryBookingItem bookingItem : bookingOption.getBookingItems()) {
            // Inbound segments are searched first and outbound only as a fallback, so an item
            // whose origin matches in both lists resolves to the inbound one. The result can still
            // be null.
            ItinerarySeg segment = findSegmentForItem(bookingItem, journeyResult.getInboundSegments());
            if (segment == null) {
                segment = findSegmentForItem(bookingItem, journeyResult.getOutboundSegments());
            }

            MultibookingView multibookingView = new MultibookingView(this);

            // Outbound only when the segment is in the outbound list. Inbound segments and a null
            // segment both get the Inbound header.
            SegmentHeaderInfo.HeaderType headerType = journeyResult.getOutboundSegments().contains(segment) ? SegmentHeaderInfo.HeaderType.Outbound : SegmentHeaderInfo.HeaderType.Inbound;
            multibookingView.setInfo(
                    segment,
                    bookingItem,
                    headerType,
                    baseCarrierUrl,
                    this,
                    bookingOption.getCompletedItems().contains(bookingItem),
                    viewResId++,
                    LocalizedStrings.formatPrice((float) bookingItem.getPrice(), false, false)
            );

            multibookingViews.add(multibookingView);

            String summary = multibookingView.getSegmentSummary();
            if (summary.length() > longestRow.length()) {
                longestRow = summary;
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Tablets get a 10 dp top margin and no side margin, phones 5 dp on both. The values
            // are converted to pixels for the current density.
            int top = DeviceUtils.isTablet(this) ? 10 : 5;
            int sideMargin = DeviceUtils.isTablet(this) ? 0 : 5;
            int topPx = DensityUtils.dpToPx(top, this);
            int sidePx = DensityUtils.dpToPx(sideMargin, this);
            layoutParams.setMargins(sidePx, topPx, sidePx, 0);
            optionsContainer.addView(multibookingView, layoutParams);
        }

        // This second pass runs only after all summaries have been compared, so every view gets
        // the same final longest row.
        for (MultibookingView multibookingView : multibookingViews) {
            multibookingView.setFixedLengthForTime(longestRow);
        }
    }

    /**
     * Returns the first segment whose origin matches the item's origin place id or origin city id,
     * or null if none does. Segments with a null origin are skipped.
     */
    private ItinerarySeg findSegmentForItem(ItineraryBookingItem bookingItem, List<ItinerarySeg> segments) {
        for (ItinerarySeg segment : segments) {
            Place origin = segment.origin;
            if (origin != null && (origin.matches(bookingItem.getOriginPlaceId()) || origin.matches(bookingItem.getOriginCityId()))) {
                return segment;
            }
        }
        return null;
    }

    @Override
    public final void onWebBookingClicked(ItineraryBookingItem bookingItem) {
        // The event uses the separate EXTRA_ITINERARY_OPTION extra, not the bookingOption read in
        // onCreate.
        AppServices.getEventBus().post(new MultiBookingEvent(searchParameters, journeyResult, (ItineraryOption) getIntent().getSerializableExtra("EXTRA_ITINERARY_OPTION")), MultiBookingEvent.class);
        BookingTracker.trackBookingClicked(BookingType.Multi, this);
        bookingController.startBooking(bookingItem);
    }

    @Override
    public final void onCompletedChanged(ItineraryBookingItem bookingItem, boolean completed) {
        if (completed) {
            // The contains check keeps an item from being added twice when it is marked completed
            // again.
            if (!bookingOption.getCompletedItems().contains(bookingItem)) {
                bookingOption.getCompletedItems().add(bookingItem);
            }
        } else {
            bookingOption.getCompletedItems().remove(bookingItem);
        }
    }
}
