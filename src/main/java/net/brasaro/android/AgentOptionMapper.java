package net.brasaro.android;

import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.model.routedate.Agent;
import net.brasaro.android.ui.BookingOption;

import unnamed.AppOptions;
import unnamed.BookingOptionFactory;
import net.brasaro.android.PriceFormatter;
import unnamed.StringResources;

public final class AgentOptionMapper implements BookingOptionFactory {
    private final PriceFormatter priceFormatter;
    private final StringResources resources;
    private AppOptions options;

    public AgentOptionMapper(PriceFormatter priceFormatter, AppOptions options, StringResources resources) {
        this.priceFormatter = priceFormatter;
        this.options = options;
        this.resources = resources;
    }

    @Override
    public final BookingOption createBookingOption(ItineraryOption option, int priceApplicability, String queryId) {
        BookingOption bookingOption = BookingOption.EMPTY;
        Agent agent = option.getAgent();
        ItineraryBookingItem bookingItem = option.getBookingItem();
        if (option.isAvailable() && agent != null && bookingItem != null) {
            bookingOption = new BookingOption();
            // A link counts only when links are not disabled and the URL is non-null and
            // non-empty.
            bookingOption.hasBookingLink = !options.isLinksDisabled() && (bookingItem.getDeepLink() != null && bookingItem.getDeepLink().length() > 0);
            bookingOption.priceLabelResId = (bookingItem.getPriceInfo() != null && bookingItem.getPriceInfo().isEstimated()) ? R.string.journey_estimatedprice : R.string.journey_detail_price;
            bookingOption.agentName = agent.getName();
            bookingOption.hasWebsiteLink = !options.isLinksDisabled() && (agent.getWebsiteUrl() != null && agent.getWebsiteUrl().length() > 0);
            float price = option.getPrice();
            // A price of 0 or below is shown as the "check price" text instead of a formatted
            // amount.
            bookingOption.priceText = price > 0 ? priceFormatter.format(price, false, false) : resources.getString(R.string.journey_check_price);
            bookingOption.price = price;
            bookingOption.isMobileSite = agent.hasMobileSite();
            // The mobile-site button needs both the agent's mobile site and the enabled option.
            // Otherwise isMobileSite is reset to false, so the flag always matches the button
            // shown.
            if (bookingOption.isMobileSite && options.isMobileSiteEnabled()) { //Check mobile site option
                bookingOption.isMobileSite = true;
                bookingOption.buttonTextResId = R.string.journey_detail_book_by_browser_mobile;
                bookingOption.buttonIconResId = R.drawable.booking_agent_icon_mobile_site;
            } else { // Otherwise fall back to the website button
                bookingOption.isMobileSite = false;
                bookingOption.buttonTextResId = R.string.journey_website;
                bookingOption.buttonIconResId = R.drawable.booking_agent_icon_browser;
            }
            bookingOption.priceApplicability = priceApplicability;
            bookingOption.quickPriceLink = agent.getQuickPriceLink(queryId); //Quick price link
            bookingOption.bookable = agent.getBookable(); //Bookable item
        }
        return bookingOption;
    }
}
