/*
 * Turns an itinerary option into the BookingOptionInfo row model for one booking agent. An option
 * that is not available, or lacks an agent or booking item, yields the shared EMPTY value.
 * Otherwise the row gets the agent name, the price text, the browser button's label and icon, and
 * flags for the website link and phone booking. When AppOptions reports links disabled, both the
 * browser button and the website link are hidden.
 */
package net.brasaro.android;

import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.model.routedate.Agent;
import net.brasaro.android.ui.BookingOptionInfo;

import unnamed.AppOptions;
import unnamed.BookingOptionFactory;
import net.brasaro.android.PriceFormatter;
import unnamed.ResourceProvider;

public final class AgentOptionMapper implements BookingOptionFactory {
    private final PriceFormatter priceFormatter;
    private final ResourceProvider resources;
    private AppOptions options;

    public AgentOptionMapper(PriceFormatter priceFormatter, AppOptions options, ResourceProvider resources) {
        this.priceFormatter = priceFormatter;
        this.options = options;
        this.resources = resources;
    }

    @Override
    public final BookingOptionInfo createBookingOption(ItineraryOption option, int priceApplicability, String queryId) {
        // Stays as the EMPTY instance unless the availability check below passes, so callers get
        // that same object for every unusable option.
        BookingOptionInfo bookingOption = BookingOptionInfo.EMPTY;
        Agent agent = option.getAgent();
        ItineraryBookingItem bookingItem = option.getBookingItem();
        // All three conditions must hold before a new BookingOptionInfo is built; a null agent or
        // booking item would otherwise fail in the lookups below.
        if (option.isAvailable() && agent != null && bookingItem != null) {
            bookingOption = new BookingOptionInfo();
            bookingOption.itineraryOption = option;
            // The browser button needs links enabled and a non-empty deep link; a null or "" deep
            // link hides it.
            bookingOption.showBrowser = !options.isLinksDisabled() && (bookingItem.getDeepLink() != null && bookingItem.getDeepLink().length() > 0);
            bookingOption.priceTitle = R.string.journey_detail_price;
            bookingOption.agentName = agent.getName();
            // Uses the same rule as the browser button, but checks the agent's website URL instead
            // of the booking item's deep link.
            bookingOption.hasWebsiteLink = !options.isLinksDisabled() && (agent.getWebsiteUrl() != null && agent.getWebsiteUrl().length() > 0);
            float price = option.getPrice();
            // A price of 0 or less shows the check-price string instead of an amount. For example,
            // 0f gives the journey_check_price text and 125.5f gives
            // priceFormatter.formatPrice(125.5f, false, false). The raw price is stored as is on
            // the next line.
            bookingOption.formattedPrice = price > 0 ? priceFormatter.formatPrice(price, false, false) : resources.getString(R.string.journey_check_price);
            bookingOption.price = price;
            bookingOption.flagged = agent.hasMobileSite();
            // The mobile-site button needs both the agent's mobile site and the enabled option.
            // Otherwise flagged is reset to false, so the flag always matches the button
            // shown.
            if (bookingOption.flagged && options.isMobileSiteEnabled()) { //Check mobile site option
                bookingOption.flagged = true;
                bookingOption.browserText = R.string.journey_detail_book_by_browser_mobile;
                bookingOption.browserIconResId = R.drawable.booking_agent_icon_mobile_site;
            } else { // Otherwise fall back to the website button
                bookingOption.flagged = false;
                bookingOption.browserText = R.string.journey_website;
                bookingOption.browserIconResId = R.drawable.booking_agent_icon_browser;
            }
            // The index field takes the caller's priceApplicability value unchanged.
            bookingOption.index = priceApplicability;
            bookingOption.showPhone = option.hasPhoneBooking(); //Bookable by phone
        }
        return bookingOption;
    }
}
