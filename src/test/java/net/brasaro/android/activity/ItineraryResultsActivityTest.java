/*
 * Tests the itinerary results screen end to end against a local search server. setUp starts
 * BrowseTestApp, swaps its server for one that answers in two polls, and points the service
 * endpoints at that server. Tests reach the screen in one of two ways: searchFromTheForm presses
 * search on the real form, builds the results activity from the intent the form started, and waits
 * for a complete, refining result; open builds the results activity straight from a one-way
 * search, and the screen then starts the search itself. rows reads the adapter's itineraries, and
 * waitForRows idles until they meet a condition after a filter or sort has been applied. tearDown
 * stops the app and its server.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.os.Looper;
import android.widget.ListView;

import com.solvito.util.FlexibleDate;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import localserver.LocalServer;

import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.HttpSearchEngine;
import net.brasaro.android.api.LocalizedText;
import net.brasaro.android.api.SearchParams;
import net.brasaro.android.api.ServiceEndpoints;
import net.brasaro.android.activity.filter.TabbedFilterActivity;
import net.brasaro.android.activity.filter.TabbedFilterActivityDialog;
import net.brasaro.android.activity.filter.TabbedFilterActivityTest;
import net.brasaro.android.activity.journey.JourneyResultActivity;
import net.brasaro.android.ads.AdConfigurator;
import net.brasaro.android.ads.AdsController;
import net.brasaro.android.api.events.dayview.SortClickEvent;
import net.brasaro.android.api.events.dayview.SortClickSource;
import net.brasaro.android.api.events.dayview.refine.DoneEvent;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.service.SearchService;
import net.brasaro.android.service.SearchServiceBinder;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.routedate.Itinerary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import unnamed.Environment2;
import unnamed.SwrveManager;

/** The results screen as the search form opens it, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryResultsActivityTest {
    /**
     * Holds the context and the local server; a test that replaces app.server must repoint
     * ServiceEndpoints to the new server's URL.
     */
    private final BrowseTestApp app = new BrowseTestApp();
    private ItineraryResultsActivity results;

    /**
     * The ad configurator as it was before app.start, kept so the house-ad test can put it back.
     */
    private AdConfigurator startUpAds;

    @Before
    public void setUp() throws Exception {
        startUpAds = AdConfigurator.getInstance();
        app.start();
        // Two polls, so the first answer is partial.
        app.server.stop();
        // Port 0 takes any free port; the expired-session test builds the same server with 1 in
        // place of 60000.
        app.server = new LocalServer(0, Paths.get(LocalServer.DEFAULT_DATA), 60000, 2).start();
        // The new server listens on a new port, so the endpoint override must follow it.
        ServiceEndpoints.getInstance().setOverride(app.server.getBaseUrl());
        Environment2.getInstance().setEnabled("FLA-461 Search Screen", false);
        Search.CabinClass.Economy.setNameResource(R.string.cabin_class_economy);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Fills the form with two places and the default dates and presses search. */
    private ItineraryResultsActivity searchFromTheForm(long from, long to) throws Exception {
        Search search = Search.createDefault();
        search.setOrigin(Place.fromId(from));
        search.setDestination(Place.fromId(to));
        Intent form = new Intent(app.context, RealSearchActivity.class).putExtra("EXTRA_SEARCH_PARAMETERS", search);
        RealSearchActivity activity = Robolectric.buildActivity(RealSearchActivity.class, form).setup().get();
        idle();
        activity.findViewById(R.id.search_button_in_layout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ItineraryResultsActivity.class.getName(), started.getComponent().getClassName());
        final ItineraryResultsActivity shown = Robolectric.buildActivity(ItineraryResultsActivity.class, started).setup().get();
        // Complete, and the screen has taken the loading row away (the header and the spacer stay).
        final ListView list = (ListView) shown.findViewById(android.R.id.list);
        // All three conditions must hold at the same moment, since the partial first poll already
        // makes hasResult true.
        BrowseTestApp.idleUntil(() -> shown.resultsFilter.hasResult() && shown.isRefining()
                && list.getAdapter().getCount() == shown.resultsAdapter.getCount() + 2);
        // One more second of idling lets layout and posted updates settle after the condition
        // becomes true.
        idle();
        return shown;
    }

    private static void idle() {
        // idleFor advances the main looper's clock by one second, running everything due in that
        // window, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The itineraries of the list's rows, in order (the header and footers are not rows). */
    private static List<Itinerary> rows(ItineraryResultsActivity activity) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The header and the spacer footer; the loading footer is gone once the search is complete.
        assertEquals(activity.resultsAdapter.getCount() + 2, list.getAdapter().getCount());
        List<Itinerary> rows = new ArrayList<Itinerary>();
        for (int i = 0; i < activity.resultsAdapter.getCount(); i++) {
            // Adapter positions whose getItineraryAt is null are skipped, so the returned list can
            // be shorter than the adapter.
            if (activity.resultsAdapter.getItineraryAt(i) != null) {
                rows.add(activity.resultsAdapter.getItineraryAt(i));
            }
        }
        return rows;
    }

    /** An app of that package and name handles the intent. */
    private void handles(Intent intent, String name) {
        // A resolver entry makes the intent find a handler; the same string serves as package and
        // activity name, and the share test reads it back through getPackage.
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = info.activityInfo.name = name;
        shadowOf(app.context.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void theConfigsAppBannerShowsAboveTheListAndOpensItsLink() throws Exception {
        net.brasaro.android.ads.AdManager.getInstance().getConfigStorage().setPayload("{\"appBanner\":{\"text\":{\"appName\":\"Hotels\",\"appDescription\":\"Rooms\"},"
                + "\"link\":{\"linkURI\":\"http://127.0.0.1/app\",\"appID\":\"7\"},\"images\":{\"standard\":\"s\",\"retina\":\"r\"}}}");
        // Registered before the search so the banner's link resolves when it is tapped.
        handles(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://127.0.0.1/app")), "browser");
        results = searchFromTheForm(1000, 1002);

        TextView banner = (TextView) results.findViewById(R.id.dayview_app_banner);
        assertTrue(banner.isShown());
        // appName and appDescription from the payload are joined with a newline.
        assertEquals("Hotels\nRooms", banner.getText().toString());
        banner.performClick();
        assertEquals("http://127.0.0.1/app", shadowOf(results).getNextStartedActivity().getDataString());
    }

    @Test
    public void theSearchButtonShowsTheServersItinerariesCheapestFirst() throws Exception {
        results = searchFromTheForm(1000, 1002);
        List<Itinerary> shown = rows(results);
        // With no filter set, every itinerary of the result is listed.
        assertEquals(results.resultsFilter.getResult().getTotalCount(), shown.size());
        assertTrue(shown.size() > 1);
        for (int i = 1; i < shown.size(); i++) {
            // Prices only need to be non-decreasing, so ties pass.
            assertTrue(shown.get(i - 1).getPrice() <= shown.get(i).getPrice());
        }
        // The second row lies below the filter bar, whose backdrop ends with the bar; the first
        // row's leg reads its duration as the journey screen does.
        ListView list = (ListView) results.findViewById(android.R.id.list);
        View bar = results.findViewById(R.id.filter_bar_container);
        View backdrop = results.findViewById(R.id.filter_bar_hack_colour);
        // Child 0 is the header and child 1 the first row, so child 2 is the second row.
        assertTrue(top(list.getChildAt(2)) >= top(bar) + bar.getHeight());
        assertTrue(top(list.getChildAt(2)) >= top(backdrop) + backdrop.getHeight());
        assertEquals(LocalizedText.formatDuration(shown.get(0).getOutboundLeg().getDuration()),
                ((TextView) list.getChildAt(1).findViewById(R.id.cell_dv_leg_duration)).getText().toString());
        // The watch item reads light on the dark bar; on a narrow phone the overflow keeps it, so the sort label has room.
        TextView watch = (TextView) MenuItemCompat.getActionView(menu(results).findItem(R.id.menuitem_watch));
        // A luminance above 0.5 means a light text colour.
        assertTrue(Color.luminance(watch.getCurrentTextColor()) > 0.5f);
        assertFalse(watch.isShown());
    }

    /**
     * Returns the y position in the window, so views with different parents are compared on one
     * scale.
     */
    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    private void waitForRows(final ItineraryResultsActivity activity, final java.util.function.Predicate<List<Itinerary>> shown) throws Exception {
        // rows is recomputed on each check, so the condition sees the adapter as it stands after
        // each idle.
        BrowseTestApp.idleUntil(() -> shown.test(rows(activity)));
    }

    @Test
    public void aFilterFromTheFilterScreenHidesTheRightItinerariesAndTheHiddenCountShows() throws Exception {
        results = searchFromTheForm(1000, 1002);
        int total = rows(results).size();
        // The stops entry of the filter bar opens the filter screen on its tab.
        results.findViewById(R.id.filter_bar_stops).performClick();
        Intent filterScreen = shadowOf(results).getNextStartedActivityForResult().intent;
        assertEquals(TabbedFilterActivity.class.getName(), filterScreen.getComponent().getClassName());
        assertEquals("stops", filterScreen.getStringExtra("EXTRA_CURRENT_TAB"));
        Filter direct = (Filter) filterScreen.getSerializableExtra("EXTRA_FILTER");
        // setStops(1) is the direct-only setting: below, every remaining row must have zero stops.
        direct.setStops(1);
        // receiveResult delivers the edited filter to the screen the way the real filter screen
        // would when it finishes.
        shadowOf(results).receiveResult(filterScreen, Activity.RESULT_OK, new Intent().putExtra("EXTRA_FILTER", direct));
        waitForRows(results, shown -> shown.size() < total);

        for (Itinerary itinerary : rows(results)) {
            assertEquals(0, itinerary.getStopCount());
        }
        int hidden = total - rows(results).size();
        assertEquals(hidden, results.resultsFilter.getHiddenCount());
        // The last row tells how many are hidden.
        ListView list = (ListView) results.findViewById(android.R.id.list);
        // The hidden-count row is the adapter's last position.
        int last = results.resultsAdapter.getCount() - 1;
        View row = results.resultsAdapter.getView(last, null, list);
        assertEquals(String.format(results.getString(R.string.searchresults_hidden_title), hidden),
                ((TextView) row.findViewById(R.id.hidden_results_count)).getText().toString());

        // Tapping that row asks to clear the filters; clearing shows every itinerary again.
        list.performItemClick(null, last + 1, last + 1);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForRows(results, shown -> shown.size() == total);

        // One airline: every other carrier is left out.
        Filter oneAirline = new Filter();
        Carrier northwind = results.resultsFilter.getResult().getMetadata().getCarriers().get("NW");
        // Every carrier in the result's metadata except the one to keep goes into the set of
        // carriers to leave out.
        Set<Carrier> others = new HashSet<Carrier>(results.resultsFilter.getResult().getMetadata().getCarriers().values());
        others.remove(northwind);
        oneAirline.setSelectedCarriers(others);
        shadowOf(results).receiveResult(filterScreen, Activity.RESULT_OK, new Intent().putExtra("EXTRA_FILTER", oneAirline));
        // The list must not be empty, because allMatch holds trivially on an empty list.
        waitForRows(results, shown -> !shown.isEmpty() && shown.stream().allMatch(i -> i.getCarriers().equals(Collections.singleton(northwind))));
        // The search the screen hands back carries the filter.
        assertEquals(oneAirline, ((Search) results.getIntent().getSerializableExtra("EXTRA_SEARCH_PARAMETERS")).getFilter());
    }

    @Test
    public void aSortOrderChangesTheOrder() throws Exception {
        results = searchFromTheForm(1000, 1002);
        // The sort event is posted on the bus as if it came from the actionbar.
        EventBus.getInstance().post(new SortClickEvent(Filter.SORT_OUTBOUND_DEPARTURE, 1, SortClickSource.Actionbar), SortClickEvent.class);
        waitForRows(results, shown -> {
            for (int i = 1; i < shown.size(); i++) {
                if (shown.get(i).getOutboundLeg().getDepartureDate().before(shown.get(i - 1).getOutboundLeg().getDepartureDate())) {
                    return false;
                }
            }
            return true;
        });
        List<Itinerary> byDeparture = rows(results);
        boolean priceOrder = true;
        for (int i = 1; i < byDeparture.size(); i++) {
            priceOrder &= byDeparture.get(i - 1).getPrice() <= byDeparture.get(i).getPrice();
        }
        // The departure order must differ from the price order, or the test would not prove that
        // the sort changed anything.
        assertFalse(priceOrder);
    }

    /** Opens the results screen on a search alone, so the screen starts the search itself. */
    private ItineraryResultsActivity open(long from, long to, int daysAhead) {
        return open(from, to, daysAhead, Search.CabinClass.Economy);
    }

    /**
     * Builds a one-way search departing daysAhead days from now, at 86,400,000 ms a day: 10 gives
     * 864,000,000 ms ahead, and -3 gives a past date. The 24L keeps the product a long, so larger
     * day counts do not overflow an int.
     */
    private ItineraryResultsActivity open(long from, long to, int daysAhead, Search.CabinClass cabin) {
        Search search = Search.createDefault();
        search.setCabinClass(cabin);
        search.setOrigin(Place.fromId(from));
        search.setDestination(Place.fromId(to));
        search.setReturn(false);
        search.setDepartDate(new FlexibleDate(new Date(System.currentTimeMillis() + daysAhead * 24L * 3600 * 1000)));
        Intent intent = new Intent(app.context, ItineraryResultsActivity.class).putExtra("EXTRA_SEARCH_PARAMETERS", search);
        return Robolectric.buildActivity(ItineraryResultsActivity.class, intent).setup().get();
    }

    /**
     * Waits for the empty view to appear, then checks that its first child carries the error title
     * and that no rows were added.
     */
    private static void waitForErrorState(final ItineraryResultsActivity activity) throws Exception {
        final View empty = activity.findViewById(R.id.list_empty_view);
        BrowseTestApp.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.search_error_title), ((TextView) ((ViewGroup) empty).getChildAt(0)).getText().toString());
        assertEquals(0, activity.resultsAdapter.getCount());
    }

    /**
     * Walks the whole view tree for a TextView with exactly this text, visiting every child even
     * after a match.
     */
    private static boolean shows(View view, String text) {
        boolean found = view instanceof TextView && text.equals(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found |= shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void aServerErrorShowsItsDialogAndTheSlotEndsOnTheHouseAd() throws Exception {
        // The app's own (unpaid) ad set-up, which the test app replaced.
        Field configurator = AdConfigurator.class.getDeclaredField("instance");
        // The static instance field is private, so reflection restores the saved configurator;
        // AdsController is then initialised against it.
        configurator.setAccessible(true);
        configurator.set(null, startUpAds);
        AdsController.initialize(RuntimeEnvironment.getApplication());

        // A depart date three days before now.
        results = open(1000, 1002, -3);
        waitForErrorState(results);
        // Dates in the past: the mapper's time-zone dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(results.getString(R.string.search_error_title), shadowOf(dialog).getTitle().toString());
        assertTrue(shows(dialog.getWindow().getDecorView(), results.getString(R.string.search_dialog_errors_timezone_message)));
        ImageView houseAd = (ImageView) results.findViewById(R.id.fallback_imageview);
        assertNotNull(houseAd);
        // The house ad is recognised by the resource its drawable was created from.
        assertEquals(R.drawable.ad_fallback_banner, shadowOf(houseAd.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anExpiredSessionEndsInTheErrorState() throws Exception {
        app.server.stop();
        // The same server with 1 in place of 60000, again repointing the endpoints to its new
        // port.
        app.server = new LocalServer(0, Paths.get(LocalServer.DEFAULT_DATA), 1, 2).start();
        ServiceEndpoints.getInstance().setOverride(app.server.getBaseUrl());
        results = open(1000, 1002, 10);
        waitForErrorState(results);
        // The poll answers 410: the screen shows its error state; no dialog is mapped to an expired search session.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theSearchSendsItsEventAndTappingAnItineraryOpensItsJourney() throws Exception {
        results = searchFromTheForm(1000, 1002);
        // reduce((a, b) -> b) keeps the last Search event; get() fails the test if none was
        // recorded.
        Map<String, String> searched = SwrveManager.getInstance().getEvents().stream()
                .filter(e -> "Search".equals(e.get("name"))).reduce((a, b) -> b).get();
        assertEquals("LON", searched.get("From"));
        assertEquals("PAR", searched.get("To"));

        ListView list = (ListView) results.findViewById(android.R.id.list);
        // List position 2 is the second itinerary after the header, hence get(1) below.
        list.performItemClick(null, 2, 2);
        idle();
        Intent journey = shadowOf(results).getNextStartedActivityForResult().intent;
        assertEquals(JourneyResultActivity.class.getName(), journey.getComponent().getClassName());
        assertEquals(rows(results).get(1).getId(), ((Itinerary) journey.getSerializableExtra("EXTRA_ITINERARY")).getId());
        final JourneyResultActivity details = Robolectric.buildActivity(JourneyResultActivity.class, journey).setup().get();
        BrowseTestApp.idleUntil(() -> details.getJourneyResult() != null);
        // The journey screen loads its own result, and its first option must match the tapped
        // row's price to within a cent.
        assertEquals(rows(results).get(1).getPrice(), details.getJourneyResult().getItineraryOptions().get(0).getPrice(), 0.01);
    }

    @Test
    public void noResultsInACabinOfferTheOtherCabins() throws Exception {
        results = open(10006, 10009, 10, Search.CabinClass.Business);
        // This cabin search is expected to return nothing, so the no-results panel offers the
        // other cabins.
        final View otherCabins = results.findViewById(R.id.no_results_set_cabin_class);
        BrowseTestApp.idleUntil(() -> otherCabins.getVisibility() == View.VISIBLE);
        assertEquals(results.getString(R.string.searchresults_noresults_cabinclass_business_title),
                ((TextView) results.findViewById(R.id.no_results_for_this_cabin_class)).getText().toString());
        results.findViewById(R.id.cabin_class_button_economy).performClick();
        Intent again = shadowOf(results).getNextStartedActivity();
        assertEquals(Search.CabinClass.Economy, ((Search) again.getSerializableExtra("EXTRA_SEARCH_PARAMETERS")).getCabinClass());
        // Choosing economy restarts the results screen with the search in economy and finishes
        // this one.
        assertTrue(results.isFinishing());
    }

    private Menu menu(ItineraryResultsActivity activity) throws Exception {
        // optionsMenu is private; reflection reads the menu the activity built, and
        // onPrepareOptionsMenu runs first so item visibility is current.
        Field field = ItineraryResultsActivity.class.getDeclaredField("optionsMenu");
        field.setAccessible(true);
        Menu menu = (Menu) field.get(activity);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void theShareItemSendsTheShareLinkOnTheConfiguredBaseUrl() throws Exception {
        handles(new Intent(Intent.ACTION_SEND).setType("text/plain"), "mail");
        results = searchFromTheForm(1000, 1002);
        assertTrue(menu(results).findItem(R.id.menuitem_share).isVisible());
        assertTrue(menu(results).performIdentifierAction(R.id.menuitem_share, 0));

        Intent chooser = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which names the package of the handler registered
        // above.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mail", share.getPackage());
        // replaceAll drops a trailing slash from the base URL so the path does not join with a
        // double slash.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.server.getBaseUrl().replaceAll("/$", "")
                + "/transport/flights/share?searchkey=" + results.resultsFilter.getResult().getMetadata().getSearchKey() + "&utm_source=email_app"));
    }

    @Test
    public void theTimelineItemOpensTheCalendarForEconomyAndTheCabinDialogOtherwise() throws Exception {
        results = searchFromTheForm(1000, 1002);
        // The screen hands its search to the menu when a row is opened; then the item shows.
        assertNull(menu(results).findItem(R.string.timelinebrowse_title));
        ((ListView) results.findViewById(android.R.id.list)).performItemClick(null, 1, 1);
        idle();
        // Removes the journey intent the tap started, so the next read gets the calendar intent.
        shadowOf(results).getNextStartedActivity();
        assertTrue(menu(results).performIdentifierAction(R.string.timelinebrowse_title, 0));
        Intent calendar = shadowOf(results).getNextStartedActivity();
        assertEquals(CalendarBrowseActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals(Search.CabinClass.Economy, ((Search) calendar.getSerializableExtra("EXTRA_SEARCH_PARAMETERS")).getCabinClass());

        // Clears the queue so the null check below covers only the business-class tap.
        shadowOf(results).clearNextStartedActivities();
        // Sets the activity's own search field directly, as if the cabin had changed.
        results.search.setCabinClass(Search.CabinClass.Business);
        assertTrue(menu(results).performIdentifierAction(R.string.timelinebrowse_title, 0));
        idle();
        assertNull(shadowOf(results).getNextStartedActivity());
        AlertDialog cabins = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(results.getString(R.string.searchresults_cabinClass_changeAlert_title), shadowOf(cabins).getTitle().toString());
    }

    /**
     * Applies a direct-only filter straight through onActivityResult and returns the row count
     * from before, which callers wait to see again after clearing.
     */
    private int directOnly(ItineraryResultsActivity activity) throws Exception {
        final int total = rows(activity).size();
        Filter direct = new Filter();
        direct.setStops(1);
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("EXTRA_FILTER", direct));
        waitForRows(activity, shown -> shown.size() < total);
        return total;
    }

    private void pickTheOnlyEntry(int title) {
        // Reads the most recent popup, so it must be called right after the click that opened it.
        Menu popup = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals(results.getString(title), popup.getItem(0).getTitle().toString());
        popup.performIdentifierAction(popup.getItem(0).getItemId(), 0);
    }

    private static void clearInTheDialog() {
        // Idles first so the dialog the pick posted is showing before it is read.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theFilterBarsOverflowAndClearButtonClearTheFilters() throws Exception {
        results = searchFromTheForm(1000, 1002);
        int total = directOnly(results);
        // The overflow's one entry asks to clear the filters; the dialog's Clear does it.
        View overflow = results.findViewById(R.id.overflow_button);
        assertTrue(overflow.isEnabled());
        overflow.performClick();
        pickTheOnlyEntry(R.string.refineresults_clearfilters);
        clearInTheDialog();
        waitForRows(results, shown -> shown.size() == total);

        // The clear button opens the same dialog at once.
        directOnly(results);
        results.findViewById(R.id.overflow_text_button).performClick();
        clearInTheDialog();
        waitForRows(results, shown -> shown.size() == total);
        assertFalse(results.resultsFilter.getFilter().isActive());
    }

    @Test
    @Config(qualifiers = "sw720dp-land", shadows = {TabbedFilterActivityTest.RealTabHost.class, TabbedFilterActivityTest.RealTabSpec.class})
    public void onALandscapeTabletTheSidePanelsFilterNarrowsTheListAndItsOverflowClearsIt() throws Exception {
        results = searchFromTheForm(1000, 1002);
        int total = rows(results).size();
        View stops = results.findViewById(R.id.filters_expanded_layout).findViewById(R.id.stops_filter);
        assertTrue(stops.isShown());
        // On a tablet the bar opens the filter dialog.
        results.findViewById(R.id.filter_bar_stops).performClick();
        Intent dialog = shadowOf(results).getNextStartedActivityForResult().intent;
        assertEquals(TabbedFilterActivityDialog.class.getName(), dialog.getComponent().getClassName());
        // Direct only: untick one stop and two or more, then Done.
        TabbedFilterActivityDialog filters = Robolectric.buildActivity(TabbedFilterActivityDialog.class, dialog).setup().get();
        ListView page = (ListView) filters.findViewById(android.R.id.list);
        // The list position is shifted past the page's headers, while the id passed is the item
        // index.
        page.performItemClick(null, 1 + page.getHeaderViewsCount(), 1);
        page.performItemClick(null, 2 + page.getHeaderViewsCount(), 2);
        EventBus.getInstance().post(new DoneEvent(), DoneEvent.class);
        // The dialog's result code and intent are handed to the results screen by hand, because
        // the two activities were built separately.
        shadowOf(results).receiveResult(dialog, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        waitForRows(results, shown -> shown.size() < total && shown.stream().allMatch(i -> i.getStopCount() == 0));
        assertTrue(stops.findViewById(R.id.filter_description).isShown());
        // The panel's stops row describes the filter; its overflow entry clears that filter alone.
        stops.findViewById(R.id.filter_overflow).performClick();
        pickTheOnlyEntry(R.string.clear_filter);
        waitForRows(results, shown -> shown.size() == total);
    }

    @Test
    public void theLastRowShownWhilePollingAsksForTheRestAtOnce() throws Exception {
        // Polls an hour apart: only load-more brings the complete answer in time.
        HttpSearchEngine slow = new HttpSearchEngine(new SearchParams(ResourceBundle.getBundle("configuration")),
                SettingsStore.getInstance(app.context), 3600000);
        // Binding SearchService now returns a binder around this slow engine, so the results
        // screen searches through it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app.context, SearchService.class), new SearchServiceBinder(slow));
        results = open(1000, 1002, 10);
        BrowseTestApp.idleUntil(() -> results.resultsFilter.hasResult());
        // Asking for the view of the last adapter row while the result is still partial is what
        // makes the screen ask for the rest at once.
        results.resultsAdapter.getView(results.resultsAdapter.getCount() - 1, null, (ListView) results.findViewById(android.R.id.list));
        BrowseTestApp.idleUntil(() -> results.isRefining());
        // The complete result arrived through that request, since the next poll was an hour away.
        assertEquals(results.resultsFilter.getResult().getTotalCount(), rows(results).size());
        slow.shutdown();
    }
}
