/*
 * Spinner adapter over a private copy of the booking options. Each drop-down row is a
 * JourneyBookingOption bound to one option. The closed spinner view comes from a presenter that
 * reads labels from a BookingAgentTextProvider built over the same copied list.
 */
package net.brasaro.android.activity.journey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.ui.BookingOptionInfo;
import net.brasaro.android.ui.JourneyBookingOption;

import unnamed.AgentSpinnerPresenter;
import unnamed.BookingAgentView;
import unnamed.BookingAgentViewHolder;
import unnamed.DefaultAgentSpinnerPresenter;
import unnamed.ResourceStrings;

final class BookingAgentAdapter extends ArrayAdapter<ItineraryBookingItem> {

    /**
     * This is a copy of the caller's list, so later changes to the caller's list do not shift
     * positions here.
     */
    private final List<BookingOptionInfo> items;
    private final AgentSpinnerPresenter delegate;

    public BookingAgentAdapter(Context context, List<BookingOptionInfo> items) {
        super(context, 0);
        this.items = new ArrayList<BookingOptionInfo>(items);

        // The full option count is passed, so the provider reports one fewer as "other" agents.
        // For example, 4 options give an other-agent count of 3.
        BookingAgentTextProvider labelProvider = new BookingAgentTextProvider(new ResourceStrings(getContext().getResources()), this.items, this.items.size());
        BookingAgentViewHolder viewHolder = new BookingAgentViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.journey_results_booking_agent_spinner_closed_selector, null));
        BookingAgentView bookingAgentView = new BookingAgentView(viewHolder);
        delegate = new DefaultAgentSpinnerPresenter(bookingAgentView, labelProvider);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final View getDropDownView(int position, View view, ViewGroup parent) {
        final BookingOptionInfo item = items.get(position);

        View optionView = view;
        // A recycled view is reused as it is. The cast below relies on recycled drop-down views
        // having been created by this method.
        if (optionView == null) {
            optionView = new JourneyBookingOption(getContext());
        }

        ((JourneyBookingOption) optionView).bind(item);
        // The tag keeps the bound option attached to its row view.
        optionView.setTag(item);

        return optionView;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // The recycled view is ignored. The presenter binds the position into its single inflated
        // view and returns that view.
        return delegate.bind(position).getView();
    }
}
