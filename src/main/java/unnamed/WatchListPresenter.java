/*
 * Turns each published WatchListState into display rows for a watch list screen. On every state
 * event it rebuilds all rows from scratch, sorted by outbound date, filling in formatted places,
 * dates, cabin label and visibility flags, picks one status per row and then tells the
 * DataChangeListener, if set, that the data changed. size and getItem serve the rows to a view;
 * unregister stops further events.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.solvito.android.dateFormatter.DateFormatType;
import com.solvito.util.FlexibleDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.brasaro.android.DateRange;
import net.brasaro.android.PriceFormatter;
import net.brasaro.android.R;
import net.brasaro.android.activity.DataChangeListener;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;

public final class WatchListPresenter implements EventReceiver {
    private final List<WatchListItem> items = new ArrayList<WatchListItem>();
    private final Context context;
    private final PriceFormatter priceFormatter;
    /**
     * A mode of 0 shows each row's mode indicator; any other value hides it.
     */
    private final int mode;
    private final PlaceFormatter placeFormatter;
    private DataChangeListener listener;
    private final EventBus eventBus;
    private final DateRange clock;

    public WatchListPresenter(
            EventBus eventBus,
            PlaceFormatter placeFormatter,
            PriceFormatter priceFormatter,
            Context context,
            int mode,
            DateRange clock) {
        this.context = context;
        this.priceFormatter = priceFormatter;
        this.mode = mode;
        this.placeFormatter = placeFormatter;
        this.eventBus = eventBus;
        this.clock = clock;
        eventBus.register(this, WatchListState.class);
    }

    /** Called when its screen lets the presenter go (on pause or destroy): it stops listening. */
    public final void unregister() {
        this.eventBus.unregister(this);
    }

    public final int size() {
        return items.size();
    }

    public final WatchListItem getItem(int position) {
        // A position at or past the end gives a blank WatchListItem instead of throwing.
        return position < items.size() ? items.get(position) : new WatchListItem();
    }

    public final void setListener(DataChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onEvent(Object event, Class eventClass) {
        if (eventClass == WatchListState.class) {
            WatchListState state = (WatchListState) event;
            // Rows are rebuilt completely, so rows for removed watches disappear.
            items.clear();
            // state.watches is unmodifiable, so sorting happens on a copy; Collections.sort would
            // throw on the original.
            List<WatchedSearch> sorted = new ArrayList<WatchedSearch>(state.watches);
            Collections.sort(sorted, new Comparator<WatchedSearch>() {
                @Override
                public int compare(WatchedSearch o1, WatchedSearch o2) {
                    long first = o1.search.getOutboundDate().getDate().getTime();
                    long second = o2.search.getOutboundDate().getDate().getTime();
                    // Explicit comparison instead of subtraction, since the difference of two long
                    // times could overflow an int result; for outbound times 5000 and 2000 the
                    // second watch sorts first.
                    return first < second ? -1 : (first == second ? 0 : 1);
                }
            });
            for (WatchedSearch watch : sorted) {
                Place destination = watch.search.getDestination();
                Place origin = watch.search.getOrigin();
                Search.CabinClass cabin = watch.search.getCabinClass();
                FlexibleDate inbound = watch.search.getInboundDate();
                FlexibleDate outbound = watch.search.getOutboundDate();
                WatchListItem item = new WatchListItem();
                // Missing places and dates become empty strings rather than failing the whole
                // rebuild.
                item.destinationText = destination == null ? "" : placeFormatter.formatHighlighted(destination, null, null, true);
                item.originText = origin == null ? "" : placeFormatter.formatHighlighted(origin, null, null, true);
                item.outboundDateText = outbound == null ? "" : outbound.format(context, R.string.searchscreen_date_anyday, DateFormatType.DateFormatTypeEEEddMMMyyyy);
                item.inboundDateText = inbound == null ? "" : inbound.format(context, R.string.searchscreen_date_anyday, DateFormatType.DateFormatTypeEEEddMMMyyyy);
                item.searchId = watch.searchId;
                // A watch without a cabin class is labelled economy.
                item.cabinClassResId = cabin == null ? R.string.cabin_class_economy : cabin.getLabelResId();
                item.modeVisibility = mode == 0 ? View.VISIBLE : View.GONE;
                item.returnVisibility = watch.search.isReturn() ? View.VISIBLE : View.GONE;
                // All status views start hidden with default colours; the chain below turns on
                // exactly one status.
                item.priceVisibility = View.GONE;
                item.noPriceVisibility = View.GONE;
                item.expiredVisibility = View.GONE;
                item.updatingVisibility = View.GONE;
                item.changeColorResId = R.color.text_default;
                item.textColorResId = R.color.text_default;
                Search search = watch.search;
                // The clock's end date serves as today for the expiry test.
                Date today = clock.getEndDate();
                // the outbound date, or the inbound date of a return trip, has passed
                if (search.getOutboundDate().getDate().before(today)
                        || (search.isReturn() && search.getInboundDate().getDate().before(today))) {
                    item.expiredVisibility = View.VISIBLE;
                    item.textColorResId = R.color.text_default_palette_light_grey;
                }
                else if (state.notifiedIds.contains(watch.searchId)) {
                    // A watch whose id is in notifiedIds has a price query outstanding, so it
                    // shows as updating rather than its old price.
                    item.updatingVisibility = View.VISIBLE;
                }
                else if(watch.currentPrice == WatchedSearch.NO_PRICE){
                    item.noPriceVisibility = View.VISIBLE;
                }
                else {
                    item.priceVisibility = View.VISIBLE;
                    item.priceText = priceFormatter.formatPrice(watch.currentPrice.price, true, true);
                    item.currencyText = priceFormatter.getCurrencyLabel();

                    // Worked case: current 120 and last 100 give a comparison above zero and
                    // difference 20, shown red with the price-up icon; 90 against 100 gives green
                    // and price down.
                    int comparison = Float.compare(watch.currentPrice.price, watch.lastPrice.price);
                    float difference = Math.abs(watch.currentPrice.price - watch.lastPrice.price);
                    // With no previous price the difference is still computed against the
                    // sentinel's zero, but the change row stays hidden.
                    boolean firstUpdate = watch.lastPrice == WatchedSearch.NO_PRICE;
                    item.changeText = priceFormatter.formatPrice(difference, true, true);
                    item.changeVisibility = firstUpdate ? View.GONE : View.VISIBLE;
                    if(comparison == 0){
                        // Without resources an equal-price row keeps the formatted difference of
                        // zero as its text.
                        if(context.getResources() != null){
                            item.changeText = context.getResources().getString(R.string.pricetrack_nochange);
                        }
                        item.changeColorResId = R.color.palette_text_light_grey;
                        item.changeIconResId = R.drawable.ic_watched_no_change;
                    }
                    else if(comparison > 0){
                        item.changeColorResId = R.color.palette_nondirect_red;
                        item.changeIconResId = R.drawable.ic_watched_price_up;
                    }
                    else{
                        item.changeColorResId = R.color.palette_direct_green;
                        item.changeIconResId = R.drawable.ic_watched_price_down;
                    }
                }
                items.add(item);
            }
            // The listener is told once per state, after all rows are built.
            if (listener != null) {
                listener.onDataChanged();
            }
        }
    }
}
