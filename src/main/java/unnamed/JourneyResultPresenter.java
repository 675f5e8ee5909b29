/*
 * Connects journey results to a view made by the factory. bindView creates the view and attaches
 * the booking listener. showResult then passes the itinerary and the mapped booking options to
 * that view. The lifecycle and search-state callbacks do nothing here.
 */
package unnamed;

import net.brasaro.android.api.searchresults.JourneySearchResult;

public final class JourneyResultPresenter implements JourneyResultContract
{
    private final JourneyViewFactory viewFactory;
    private final BookingOptionsBuilder bookingOptionsMapper;
    private BookingOptionListener listener;
    private JourneyChinaView resultsView;

    public JourneyResultPresenter(final JourneyViewFactory viewFactory, final BookingOptionsBuilder bookingOptionsMapper, final BookingOptionListener listener)
    {
        this.viewFactory = viewFactory;
        this.bookingOptionsMapper = bookingOptionsMapper;
        this.listener = listener;
    }

    /**
     * Must run before showResult, which otherwise dereferences a null view. Each call replaces the
     * view with a fresh one.
     */
    public final void bindView()
    {
        this.resultsView = this.viewFactory.createView();
        this.resultsView.setListener(this.listener);
    }

    /**
     * Keeps the view reference, so a showResult after this still writes to the last bound view.
     */
    public final void unbindView()
    {
    }

    public final void onResume()
    {
    }

    public final void onPause()
    {
    }

    public final void onStop()
    {
    }

    public final void onDestroy()
    {
    }

    public final void onSearchStarted()
    {
    }

    public final void onSearchFinished()
    {
    }

    public final void onError()
    {
    }

    public final void onEmpty()
    {
    }

    public final void showResult(final JourneySearchResult result)
    {
        this.resultsView.setTravelItinerary(result);
        // Booking options are rebuilt from the result on each call.
        this.resultsView.setBookingOptions(this.bookingOptionsMapper.buildBookingOptions(result));
    }
}
