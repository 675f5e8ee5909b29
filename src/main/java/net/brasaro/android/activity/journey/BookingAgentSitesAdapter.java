/*
 * Spinner adapter that lists booking options beneath mobile-site and desktop-site header rows.
 * RowOrganizer rearranges the incoming options into the stored list, and the header constants are
 * inserted into that list. Header rows are disabled, reported as their own view type and drawn
 * from a header layout. Every other row becomes a JourneyBookingOption. As in BookingAgentAdapter,
 * the closed spinner view comes from a presenter over the organized list.
 */
package net.brasaro.android.activity.journey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.brasaro.android.R;
import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.ui.BookingOptionInfo;
import net.brasaro.android.ui.JourneyBookingOption;
import net.brasaro.android.ui.RowOrganizer;

import unnamed.AgentSpinnerPresenter;
import unnamed.BookingAgentView;
import unnamed.BookingAgentViewHolder;
import unnamed.DefaultAgentSpinnerPresenter;
import unnamed.ResourceStrings;

final class BookingAgentSitesAdapter extends ArrayAdapter<ItineraryBookingItem> {

    /**
     * The set holds the two header constants and is filled once by the static initializer.
     * isEnabled and getItemViewType test membership with contains, which relies on the entries'
     * equals and hashCode.
     */
    private static Set<BookingOptionInfo> nonSelectableItems;
    private final AgentSpinnerPresenter delegate;
    private final int itemCount;
    private final List<BookingOptionInfo> items;
    private final LayoutInflater mInflater;

    static {
        nonSelectableItems = new HashSet<BookingOptionInfo>();
        nonSelectableItems.add(BookingOptionInfo.MOBILE_SITES_HEADER);
        nonSelectableItems.add(BookingOptionInfo.DESKTOP_SITES_HEADER);
    }

    public BookingAgentSitesAdapter(Context context, List<BookingOptionInfo> items) {
        super(context, 0);
        this.itemCount = items.size();
        RowOrganizer rowOrganizer = new RowOrganizer();
        this.items = rowOrganizer.organize(items);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        BookingAgentViewHolder viewHolder = new BookingAgentViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.journey_results_booking_agent_spinner_closed_selector, null));
        // The provider gets the organized list, headers included, and the option count taken
        // before header rows were inserted, so its other count ignores header rows.
        BookingAgentTextProvider labelProvider = new BookingAgentTextProvider(new ResourceStrings(getContext().getResources()), this.items, this.itemCount);
        BookingAgentView bookingAgentView = new BookingAgentView(viewHolder);
        delegate = new DefaultAgentSpinnerPresenter(bookingAgentView, labelProvider);
    }

    @Override
    public final boolean isEnabled(int position) {
        // Header rows return false, so the spinner will not let them be selected.
        return !nonSelectableItems.contains(items.get(position));
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Header rows report view type 0 and option rows report view type 1.
        return nonSelectableItems.contains(items.get(position)) ? 0 : 1;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        return delegate.bind(position).getView();
    }

    @Override
    public final View getDropDownView(int position, View view, ViewGroup parent) {
        // Headers are matched by identity with the two constants. Every other row gets a newly
        // created JourneyBookingOption and does not reuse the recycled view.
        final BookingOptionInfo item = items.get(position);
        View optionView;
        if (item == BookingOptionInfo.MOBILE_SITES_HEADER) {
            optionView = createHeaderView(view, R.string.journey_detail_mobile_sites_header);
        } else if (item == BookingOptionInfo.DESKTOP_SITES_HEADER) {
            optionView = createHeaderView(view, R.string.journey_detail_desktop_sites_header);
        } else {
            optionView = new JourneyBookingOption(getContext());
            ((JourneyBookingOption) optionView).bind(item);
            optionView.setTag(item);
        }
        return optionView;
    }

    /**
     * Inflates a new header row on every call and sets its text from the given string resource id.
     */
    private View createHeaderView(View convertView, int headerTextId) {
        View headerView = mInflater.inflate(R.layout.booking_agent_header, null);
        TextView textView = (TextView) headerView.findViewById(R.id.header_text);
        textView.setText(headerTextId);
        return headerView;
    }
}
