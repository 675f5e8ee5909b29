/*
 * Sends search analytics events to an EventSink, tagging most of them with the tracker id given at
 * construction. trackSearch reports the dates and route of a search, and trackRoute and
 * trackResult report a route or a chosen journey. trackDeepLink reports the ADXID query parameter
 * of an opened link. The private helpers build the lowercase route key, test places and dates, and
 * format dates as yyyy-MM-dd.
 */
package unnamed;

import com.solvito.util.FlexibleDate;
import com.solvito.util.StringUtils;

import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Locale;

import net.brasaro.android.api.model.Passengers;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.searchresults.JourneySearchResult;

final class SearchAnalyticsImpl implements SearchTracker2 {

    private final EventSink analytics;
    private final int trackerId;

    public SearchAnalyticsImpl(final EventSink analytics, final int trackerId) {
        this.analytics = analytics;
        this.trackerId = trackerId;
    }

    @Override
    public final void onSearchStarted() {
        this.analytics.track(this.trackerId);
    }

    @Override
    public final void trackSearch(final Search search) {
        if (search != null) {
            // Dates are sent only when every needed date is specified: a return search needs both
            // dates, a one-way search needs its outbound date, and an "anytime" date counts as
            // unspecified.
            if (search != null && search.isReturn() && isDateSpecified(search.getOutboundDate()) && isDateSpecified(search.getInboundDate())) {
                this.analytics.track(this.trackerId, formatDate(search.getOutboundDate()), formatDate(search.getInboundDate()));
            } else if (search != null && !search.isReturn() && isDateSpecified(search.getOutboundDate())) {
                this.analytics.trackTimed(this.trackerId, formatDate(search.getOutboundDate()));
            }

            final Place departurePlace = search.getOriginPlace();
            final Place arrivalPlace = search.getDestinationPlace();
            // Route events need both places present and neither of nodeType 17; the date events
            // above do not depend on this check.
            if (isValidPlace(departurePlace) && isValidPlace(arrivalPlace)) {
                final String routeString = buildRouteKey(departurePlace, arrivalPlace);

                this.analytics.track(this.trackerId, routeString);

                // A one-way search gives the outbound date, and a return search gives the outbound
                // and inbound dates joined by "_". A missing or anytime date leaves the label
                // empty.
                String dateLabel = "";
                boolean isDateSpecified = isDateSpecified(search.getOutboundDate());
                if (!search.isReturn()) {
                    if (isDateSpecified) {
                        dateLabel = formatDate(search.getOutboundDate());
                    }
                } else {
                    if (isDateSpecified && isDateSpecified(search.getInboundDate())) {
                        dateLabel = formatDate(search.getOutboundDate()) + "_" + formatDate(search.getInboundDate());
                    }
                }

                this.analytics.track("Search", routeString, "", dateLabel);
            }
        }
    }

    @Override
    public final void trackRoute(final Place departurePlace, final Place arrivalPlace) {
        // Only null is checked here, so unlike in trackSearch, places of nodeType 17 are still
        // tracked.
        if (departurePlace != null && arrivalPlace != null) {
            this.analytics.trackOnce(this.trackerId, buildRouteKey(departurePlace, arrivalPlace));
        }
    }

    @Override
    public final void trackResult(final Search search, final JourneySearchResult journey, final float price) {
        if (search != null && journey != null) {
            final String routeKey = buildRouteKey(search.getOriginPlace(), search.getDestinationPlace());
            final String journeyId = journey.getId();
            final Passengers passengers = search.getPassengers();
            // For example, 2 adults, 1 child and 0 infants give 3; a search with no Passengers
            // object gives 0.
            final int passengerCount;
            if (passengers == null) {
                passengerCount = 0;
            } else {
                passengerCount = passengers.getAdults() + passengers.getChildren() + passengers.getInfants();
            }
            this.analytics.track(this.trackerId, routeKey, journeyId, passengerCount, price);
        }
    }

    @Override
    public final void trackDeepLink(final Uri uri) {

        if(uri != null) {
            String adxid = "";
            try {
                Uri modified = !uri.isHierarchical() ? Uri.parse(uri.toString().replace(":", "://")) : uri;
                adxid = modified.getQueryParameter("ADXID");
            } catch (Exception ex) {
                // a malformed link simply carries no campaign id
            }

            // Only a non-empty id produces an event; a failed parse leaves adxid as "".
            if (!StringUtils.isEmpty(adxid)) {
                this.analytics.track(adxid);
            }
        }

    }

    private boolean isValidPlace(final Place place) {
        return place != null && place.nodeType != 17;
    }

    private String buildRouteKey(final Place departurePlace, final Place arrivalPlace) {
        // For example, node codes "ABC" and "XYZ" give "abc_xyz".
        return departurePlace.nodeCode.toLowerCase() + "_" + arrivalPlace.nodeCode.toLowerCase();
    }

    private boolean isDateSpecified(final FlexibleDate date) {
        return date != null && !date.isAnytime();
    }

    private String formatDate(final FlexibleDate date) {
        // A new English-locale formatter is made on each call, so the output does not follow the
        // device locale and no formatter instance is shared between calls.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date.getDate());
    }
}
