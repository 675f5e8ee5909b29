/*
 * Reports one BookingPanel event with the selected and the other itinerary option's prices and
 * their percentage difference, measured against the other option's price.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.brasaro.android.api.model.journeydetails.ItineraryOption;

public final class BookingPriceTracker {

    private final ItineraryOption option;
    private final ItineraryOption otherOption;
    private final AnalyticsSink tracker;

    public BookingPriceTracker(ItineraryOption selectedOption, ItineraryOption otherOption, AnalyticsSink tracker) {
        this.option = selectedOption;
        this.otherOption = otherOption;
        this.tracker = tracker;
    }

    public void trackPriceDifference() {
        // Only the selected option's quote is checked; a missing or invalid quote sends nothing.
        if (option.getQuote() == null || !option.getQuote().isValid()) {
            return;
        }

        float selectedPrice = option.getPrice();
        float otherPrice = otherOption.getPrice();
        // Guards the division below: a zero divisor would give Infinity or NaN, and new BigDecimal
        // rejects both with NumberFormatException.
        if (otherPrice == 0) {
            return;
        }

        // Example: selected 110 and other 100 give |(10 / 100) * 100| = 10; selected 90 also gives
        // 10, because abs drops the sign.
        float difference = Math.abs(((selectedPrice - otherPrice) / otherPrice) * 100);

        // Rounded half-up to two decimals, e.g. 110 and 100 give the label "110.0_100.0_10.0".
        String label = selectedPrice + "_" + otherPrice + "_" + new BigDecimal(difference).setScale(2, RoundingMode.HALF_UP).doubleValue();

        tracker.trackEvent("BookingPanel", "BookingOptionSelect", label);
    }
}
