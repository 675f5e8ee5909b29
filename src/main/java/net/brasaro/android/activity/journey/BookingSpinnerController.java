/*
 * Adjusts the booking-agent spinner and the multiple-bookings label for a journey result. A null
 * or empty result leaves both untouched. A result that needs more than one booking disables the
 * spinner and shows the label. A single-booking result hides the label and disables the spinner
 * only when there is just one itinerary option.
 */
package net.brasaro.android.activity.journey;

import android.view.View;

import net.brasaro.android.R;
import net.brasaro.android.api.searchresults.JourneySearchResult;

import unnamed.ViewFinder;

public final class BookingSpinnerController {

    private ViewFinder mViewFinder;

    public BookingSpinnerController(ViewFinder viewFinder) {
        mViewFinder = viewFinder;
    }

    public final void updateBookingSpinner(JourneySearchResult result) {
        if (result != null && !result.isEmpty()) {
            View multipleAgentsLabelView = mViewFinder.findView(R.id.multiple_bookings_required_label);
            View bookingAgentSpinnerView = mViewFinder.findView(R.id.booking_agent_spinner);

            if (!result.isSingleBooking()) {
                disableView(bookingAgentSpinnerView);
                multipleAgentsLabelView.setVisibility(View.VISIBLE);
            } else {
                multipleAgentsLabelView.setVisibility(View.GONE);

                if (result.getItineraryOptions().size() == 1) {
                    disableView(bookingAgentSpinnerView);
                    // Only the one-option case also calls setEnabled(false), on top of removing
                    // the background and the click handling.
                    bookingAgentSpinnerView.setEnabled(false);
                }
            }
        }
    }

    private void disableView(View bookingAgentSpinnerView) {
        // Resource id 0 removes the background, which drops the spinner's drop-down look.
        bookingAgentSpinnerView.setBackgroundResource(0);
        bookingAgentSpinnerView.setClickable(false);
    }
}
