/*
 * Builds an AirlineInfo from a journey search result by collecting the marketing carrier of each
 * outbound and each inbound segment and joining their codes with ';'. Both directions follow the
 * same two steps. A carriers method gathers carriers from the segment list and skips null
 * segments. An airlines method then turns those carriers into codes and skips null carriers. The
 * class holds no state.
 */
package unnamed;

import com.solvito.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.api.model.journeydetails.ItinerarySeg;
import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.api.searchresults.JourneySearchResult;

public final class AirlineExtractorImpl implements AirlineExtractor {


    @Override
    public AirlineInfo extractAirlines(JourneySearchResult journeySearchResult) {
        // Outbound is computed before return, but the two read the same result independently and
        // share nothing.
        return new AirlineInfo(outboundAirlines(journeySearchResult), returnAirlines(journeySearchResult));
    }

    private String outboundAirlines(JourneySearchResult journeySearchResult) {
        final List<String> codes = new ArrayList<String>();
        // Null carriers are dropped here, because a segment whose marketing carrier is null still
        // adds a null entry in outboundCarriers.
        for (Carrier carrier : outboundCarriers(journeySearchResult)) {
            if (carrier != null) {
                codes.add(carrier.getCode());
            }
        }
        // With segments whose carriers have codes BA and IB, the codes are joined into one
        // ';'-separated string, "BA;IB".
        return StringUtils.join(codes, ";");
    }

    private String returnAirlines(JourneySearchResult journeySearchResult) {
        final List<String> codes = new ArrayList<String>();
        // Mirrors outboundAirlines but reads the inbound side, so the two strings keep the same
        // format.
        for (Carrier carrier : returnCarriers(journeySearchResult)) {
            if (carrier != null) {
                codes.add(carrier.getCode());
            }
        }

        return StringUtils.join(codes, ";");
    }

    private List<Carrier> outboundCarriers(JourneySearchResult journeySearchResult) {
        final List<Carrier> carriers = new ArrayList<Carrier>();
        List<ItinerarySeg> segments = journeySearchResult.getOutboundSegments();
        // The emptiness check only skips the loop; isEmpty is called on the list directly, so the
        // list itself must not be null.
        if (!segments.isEmpty()) {
            for (ItinerarySeg itinerarySeg : segments) {
                if (itinerarySeg != null) {
                    // The marketing carrier is added even when it is null; the caller does the
                    // filtering.
                    carriers.add(itinerarySeg.marketingCarrier);
                }
            }
        }
        return carriers;
    }

    private List<Carrier> returnCarriers(JourneySearchResult journeySearchResult) {

        final List<Carrier> carriers = new ArrayList<Carrier>();
        // Same collection as outboundCarriers, taken from the inbound segments.
        List<ItinerarySeg> segments = journeySearchResult.getInboundSegments();
        if (!segments.isEmpty()) {
            for (ItinerarySeg itinerarySeg : segments) {
                if (itinerarySeg != null) {
                    carriers.add(itinerarySeg.marketingCarrier);
                }
            }
        }
        return carriers;
    }
}
