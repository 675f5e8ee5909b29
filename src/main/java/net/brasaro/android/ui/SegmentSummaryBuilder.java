/*
 * Flattens one itinerary segment into the eight display strings of a SegmentSummary: departure and
 * arrival dates, plain origin and destination names, duration, a day-offset indicator, flight
 * number text and a carrier logo URL for a tenant. Each field falls back to an empty string when
 * its source is missing, and a null segment yields eight empty strings.
 */
package net.brasaro.android.ui;

import com.solvito.util.DateUtils;

import java.util.Date;
import java.util.TimeZone;

import net.brasaro.android.api.LocalizedText;
import net.brasaro.android.api.model.journeydetails.ItinerarySeg;

import unnamed.PlaceFormatter;
import unnamed.TextFormatter;

public final class SegmentSummaryBuilder {
    private final TextFormatter dateFormatter;
    private final PlaceFormatter airportNames;

    public SegmentSummaryBuilder(TextFormatter dateFormatter, PlaceFormatter airportNames) {
        this.airportNames = airportNames;
        this.dateFormatter = dateFormatter;
    }

    public final SegmentSummary summarize(ItinerarySeg segment, String tenantId) {
        SegmentSummary segmentSummary;
        if (segment == null) {
            segmentSummary = new SegmentSummary("",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "");
        } else {
            String originDate = "";
            if (segment.departureDate != null) {
                originDate = formatDate(segment.departureDate);
            }

            String destinationDate = "";
            if (segment.arrivalDate != null) {
                destinationDate = formatDate(segment.arrivalDate);
            }

            String originName = "";
            if (segment.origin != null) {
                originName = airportNames.formatPlain(segment.origin);
            }

            String destinationName = "";
            if (segment.destination != null) {
                destinationName = airportNames.formatPlain(segment.destination);
            }

            String duration = "";
            if (segment.duration > 0) {
                duration = LocalizedText.formatDuration(segment.duration);
            }

            String stopoverDuration = "";
            // Counts calendar days from this segment's departure to its arrival in UTC. An arrival before
            // departure counts as 0, and the text appears only when both that and the duration are
            // positive.
            if (segment.departureDate != null && segment.arrivalDate != null) {
                Date stopoverDate = segment.departureDate;
                long stopoverMinutes = 0;
                if (!segment.arrivalDate.before(stopoverDate)) {
                    // stopoverMinutes holds the day count returned by daysBetween, not minutes. A
                    // departure late on one UTC day with arrival early the next gives 1, which
                    // then becomes the indicator text.
                    stopoverMinutes = DateUtils.daysBetween(segment.departureDate, segment.arrivalDate, TimeZone.getTimeZone("UTC"), false);
                }
                if (segment.duration > 0 && stopoverMinutes > 0) {
                    stopoverDuration = LocalizedText.getDayOffsetIndicator((int)stopoverMinutes);
                }
            }

            String flightNumber = "";
            StringBuilder flightBuilder = new StringBuilder();
            // The flight text exists only when the marketing carrier has a name. It is either the
            // name alone, or the name, a space, then the carrier code and flight number with no
            // gap between them: name ABC, code XY and number 123 give ABC XY123.
            if (segment.marketingCarrier != null && segment.marketingCarrier.getName() != null) {
                flightBuilder.append(segment.marketingCarrier.getName());
                if (segment.flightNumber != null) {
                    flightBuilder.append(" ").append(segment.marketingCarrier.getCode()).append(segment.flightNumber);
                }
                flightNumber = flightBuilder.toString();
            }

            // carrierName receives the logo URL returned for tenantId, or empty text when there is
            // no marketing carrier.
            String carrierName = segment.marketingCarrier != null ? segment.marketingCarrier.getLogoUrl(tenantId) : "";

            segmentSummary = new SegmentSummary(originDate,
                    destinationDate,
                    originName,
                    destinationName,
                    duration,
                    stopoverDuration,
                    flightNumber,
                    carrierName);
        }
        return segmentSummary;
    }

    /**
     * Formats the date with the TextFormatter, then strips HTML from the result so the summary
     * holds plain text.
     */
    private String formatDate(Date date) {
        return dateFormatter.stripHtml(dateFormatter.formatDate(date));
    }
}
