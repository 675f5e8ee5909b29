/*
 * Builds the text and target view id that describe the gap between two consecutive itinerary
 * segments. It chooses between a plain connection and an airport change, each with or without a
 * formatted duration.
 */
package net.brasaro.android.ui;

import net.brasaro.android.R;
import net.brasaro.android.api.model.journeydetails.ItinerarySeg;

import unnamed.DurationFormatter;
import unnamed.ResourceProvider;

public final class SegmentConnectionFactory {
    private final ResourceProvider strings;
    private final DurationFormatter durationFormatter;

    public SegmentConnectionFactory(ResourceProvider strings, DurationFormatter durationFormatter) {
        this.strings = strings;
        this.durationFormatter = durationFormatter;
    }

    public final ConnectionFormat createConnection(ItinerarySeg priorSeg, ItinerarySeg nextSeg) {

        // This default is kept when either segment, the prior arrival or the next departure is
        // null: empty text aimed at the connection view.
        ConnectionFormat connectionFormat = new ConnectionFormat("", R.id.journey_details_segment_connection_text);
        if (priorSeg != null && priorSeg.arrivalDate != null && nextSeg != null && nextSeg.departureDate != null) {
            // Counts whole minutes from the prior arrival to the next departure, truncated. A gap
            // of 5,400,000 ms gives 90; a gap under a minute, or a negative one, gives 0 or less
            // and falls through to the no-duration texts.
            long minutes = (nextSeg.departureDate.getTime() - priorSeg.arrivalDate.getTime()) / 1000 / 60;
            if (minutes > 0) {
                final String formatted = this.durationFormatter.formatDuration((int) minutes);
                if (isAirportChange(priorSeg, nextSeg)) {
                    String text = strings.getString(R.string.journey_legdetails_change_airport_with_duration, formatted);
                    connectionFormat = new ConnectionFormat(text, R.id.journey_details_segment_change_airport_text);
                } else {
                    String text = strings.getString(R.string.journey_connection, formatted);
                    connectionFormat = new ConnectionFormat(text, R.id.journey_details_segment_connection_text);
                }
            } else {
                if (isAirportChange(priorSeg, nextSeg)) {
                    String text = strings.getString(R.string.journey_legdetails_change_airport);
                    connectionFormat = new ConnectionFormat(text, R.id.journey_details_segment_change_airport_text);
                } else {
                    String text = strings.getString(R.string.journey_connection_noDuration);
                    connectionFormat = new ConnectionFormat(text, R.id.journey_details_segment_connection_text);
                }
            }
        }

        return connectionFormat;
    }

    /**
     * A null prior destination counts as no change. Otherwise isSameAs compares it with the next
     * origin, which may itself be null.
     */
    private boolean isAirportChange(ItinerarySeg priorSeg, ItinerarySeg nextSeg) {
        return priorSeg.destination != null && !priorSeg.destination.isSameAs(nextSeg.origin);
    }
}
