/*
 * Holds one booking item, its journey result and its search. load reads them from a bundle and
 * save writes them back under the same three keys, so the state survives a save and restore. start
 * then fills the TV view: the route and the agent instructions when their parts are present, then
 * the booking URL as text, then a loading state that lasts until the QR code service calls back
 * with the image.
 */
package unnamed;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.searchresults.JourneySearchResult;

/**
 * Shows the route, the agent and the booking link of one booking item, and the link as a QR code
 * to scan with a phone. Launch extras and saved state use the same keys.
 */
public final class AndroidTvBookingPresenterImpl implements AndroidTvBookingPresenter {
    /**
     * These keys are shared by load and save, so a renamed key must also change wherever the
     * launch extras are filled.
     */
    static final String EXTRA_BOOKING_ITEM = "EXTRA_BOOKING_ITEM";
    static final String EXTRA_JOURNEY_RESULT = "EXTRA_JOURNEY_RESULT";
    static final String EXTRA_SEARCH_PARAMETERS = "EXTRA_SEARCH_PARAMETERS";

    private final QrCodeService qrCodes;
    private final AndroidTvBookingView view;
    private final PlaceFormatter places;
    private final BookingUrlFactory urls;
    private final ResourceProvider strings;

    private ItineraryBookingItem bookingItem;
    private JourneySearchResult journeyResult;
    private Search search;

    public AndroidTvBookingPresenterImpl(QrCodeService qrCodes, AndroidTvBookingView view, PlaceFormatter places,
                                         BookingUrlFactory urls, ResourceProvider strings) {
        this.qrCodes = qrCodes;
        this.view = view;
        this.places = places;
        this.urls = urls;
        this.strings = strings;
    }

    @Override
    public void load(ExtraBundle state) {
        // The casts assume each key holds the matching type; load must run before start, because
        // start reads only these fields.
        bookingItem = (ItineraryBookingItem) state.getSerializable(EXTRA_BOOKING_ITEM);
        journeyResult = (JourneySearchResult) state.getSerializable(EXTRA_JOURNEY_RESULT);
        search = (Search) state.getSerializable(EXTRA_SEARCH_PARAMETERS);
    }

    @Override
    public void save(ExtraBundle state) {
        state.put(EXTRA_BOOKING_ITEM, bookingItem);
        state.put(EXTRA_JOURNEY_RESULT, journeyResult);
        state.put(EXTRA_SEARCH_PARAMETERS, search);
    }

    @Override
    public void start() {
        // The route needs the formatter that the app's start installs; without it, it stays blank.
        if (search != null && places != null && search.getOrigin() != null && search.getDestination() != null) {
            view.showRoute(strings.getString(R.string.tv_booking_route,
                    places.formatName(search.getOrigin()), places.formatName(search.getDestination())));
        }
        // Without an agent, the instructions are not set and keep whatever text the view already
        // had.
        if (bookingItem != null && bookingItem.getAgent() != null) {
            view.showInstructions(strings.getString(R.string.tv_booking_instructions, bookingItem.getAgent().getName()));
        }
        // The same URL feeds both the text and the QR code, so the two always match.
        String url = urls.build(bookingItem, journeyResult);
        view.showUrl(url);
        // Loading is shown before the request, so the QR image stays hidden until onGenerated
        // swaps it in.
        view.showLoading();
        qrCodes.generate(url, new QrCodeService.Callback() {
            @Override
            public void onGenerated(QrImage image) {
                view.showQrCode(image.bitmap);
            }
        });
    }
}
