/*
 * Supplies the text for the closed booking spinner from a list of options: the agent name, the
 * logo URL, a summary of how many other agents exist with the cheapest non-facilitated price, and
 * a facilitated-booking price line. Summary and facilitated text come back as "INVALID" when no
 * suitable option or price is found. Positions index straight into the list that was passed in,
 * headers included.
 */
package net.brasaro.android.activity.journey;

import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.ui.BookingOptionInfo;
import net.brasaro.android.ui.LabelProvider;

import unnamed.ResourceProvider;

public final class BookingAgentTextProvider implements LabelProvider {

    private final List<BookingOptionInfo> items;
    private final int otherCount;
    private final ResourceProvider resources;

    public BookingAgentTextProvider(ResourceProvider provider, List<BookingOptionInfo> items, int count) {
        this.resources = provider;
        this.items = items;
        // With 3 options counted, otherCount is 2.
        otherCount = count - 1;
    }

    @Override
    public final String getOtherAgentsText(int position) {
        // A candidate must differ from the selected item under equals and must not be facilitated.
        // The first candidate is taken. It is replaced when the current cheapest has price 0, or
        // when a later item is cheaper and above 0.001. For example, prices 0, 50, 30 give 0, then
        // 50, then 30.
        BookingOptionInfo cheapest = null;
        for (BookingOptionInfo item : items) {
            if (item != null &&
                    !item.equals(items.get(position)) &&
                    item.facilitated == false &&
                    (cheapest == null || cheapest.price == 0f || (item.price < cheapest.price && item.price > 0.001f))) {
                cheapest = item;
            }
        }

        // An otherCount of 1 uses the single-agent string, with or without a price. A larger count
        // formats both the count and the cheapest price.
        if (otherCount > 0 && cheapest != null) {
            if (otherCount == 1) {
                if (cheapest.price > 0.001f) {
                    return resources.getString(R.string.journey_others_available_single, cheapest.formattedPrice);
                } else {
                    return resources.getString(R.string.journey_others_available_single_no_price);
                }
            } else {
                if (cheapest.price > 0.001f) {
                    return String.format(resources.getString(R.string.journey_others_available), otherCount, cheapest.formattedPrice);
                } else {
                    return "INVALID";
                }
            }
        }

        return "INVALID";
    }

    @Override
    public final String getFacilitatedText(int position) {
        BookingOptionInfo cheapest = null;
        // The facilitated line is searched for only when the selected item is not itself
        // facilitated. It keeps the cheapest facilitated option priced above 0.001.
        if (!items.get(position).facilitated)  {
            for (BookingOptionInfo item : items) {
                if (item != null && item.facilitated &&
                        (item.price > 0.001f && (cheapest == null || item.price < cheapest.price))) {
                    cheapest = item;
                }
            }
        }
        if (cheapest != null) {
            // The result is the label, a space, and the formatted price.
            return resources.getString(R.string.facilitated_book_via_brasaro_text) + " " + cheapest.formattedPrice;
        } else {
            return "INVALID";
        }
    }

    @Override
    public final String getAgentName(int position) {
        return this.items.get(position).agentName;
    }

    @Override
    public final String getLogoUrl(int position) {
        return items.get(position).logoUrl;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }
}
