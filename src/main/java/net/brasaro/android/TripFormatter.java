/*
 * Builds display text for a trip. The duration text is a day count, followed by a night count when
 * the night count is positive. The passenger summary lists adults, children and infants, skipping
 * any category whose count is zero. Each label comes from a singular string resource when the
 * count is exactly 1 and from a plural resource otherwise.
 */
package net.brasaro.android;

import android.content.Context;

import java.util.Date;
import java.util.TimeZone;

import net.brasaro.android.api.LocalizedText;
import net.brasaro.android.api.model.Passengers;

import unnamed.DateRangeChecker;

public final class TripFormatter {

    /**
     * Returns "" when duration is 0 or negative. Nights are the UTC day count between the two
     * dates, clamped at 0, and appended only when positive. For example, duration 5 with a count
     * of 4 gives formatDays(5) + " " + formatNights(4).
     */
    public static String formatTripDuration(Date outboundDate, Date inboundDate, int duration, boolean longForm) {
        String durationText = "";
        if (duration > 0) {
            int intNights = Math.max((int) DateRangeChecker.daysBetween(outboundDate, inboundDate, TimeZone.getTimeZone("UTC"), false), 0);

            StringBuilder durationBuilder = new StringBuilder();
            durationBuilder.append(LocalizedText.formatDays(duration));
            if (intNights > 0) {
                durationBuilder.append(" ").append(LocalizedText.formatNights(intNights));
            }

            durationText = durationBuilder.toString();
        }
        return durationText;
    }

    /**
     * A ", " is added only when a later category is non-empty. For example, 2 adults, 0 children
     * and 1 infant give "2 <adult plural>, 1 <infant singular>". All counts at zero give "".
     */
    public static String formatPassengers(Context context, Passengers passengers) {
        StringBuilder builder = new StringBuilder();
        if (passengers.getAdults() > 0) {
            builder.append(passengers.getAdults()).append(" ").append(formatAdults(context, passengers));

            if (passengers.getChildren() > 0 || passengers.getInfants() > 0) {
                builder.append(", ");
            }
        }

        if (passengers.getChildren() > 0) {
            builder.append(passengers.getChildren()).append(" ").append(formatChildren(context, passengers));

            if (passengers.getInfants() > 0) {
                builder.append(", ");
            }
        }

        if (passengers.getInfants() > 0) {
            builder.append(passengers.getInfants()).append(" ").append(formatInfants(context, passengers));
        }

        return builder.toString();
    }

    public static String formatAdults(Context context, Passengers passengers) {
        return pluralize(context, passengers.getAdults(), R.string.passengersselector_adult_short, R.string.passengersselector_adult_long_plural);
    }

    public static String formatChildren(Context context, Passengers passengers) {
        return pluralize(context, passengers.getChildren(), R.string.passengersselector_child_short, R.string.passengersselector_child_long_plural);
    }

    public static String formatInfants(Context context, Passengers passengers) {
        return pluralize(context, passengers.getInfants(), R.string.passengersselector_infant_short, R.string.passengersselector_infant_long_plural);
    }

    /**
     * Only a count of exactly 1 picks the singular resource; 0 and every other count pick the
     * plural one.
     */
    private static String pluralize(Context context, int num, int singularResourceId, int pluralResourceId) {
        return num == 1 ?
                context.getResources().getString(singularResourceId) :
                context.getResources().getString(pluralResourceId);
    }
}
