package net.brasaro.android.ui;

import net.brasaro.android.api.model.journeydetails.ItineraryOption;

/**
 * One row of the booking options list: an agent's offer with the texts shown for it. The shared
 * constants are marker rows compared by identity.
 */
public class BookingOptionInfo {
    public static final BookingOptionInfo EMPTY = new BookingOptionInfo();
    public static final BookingOptionInfo MOBILE_SITES_HEADER = new BookingOptionInfo();
    public static final BookingOptionInfo DESKTOP_SITES_HEADER = new BookingOptionInfo();
    public static final BookingOptionInfo BOOK_VIA_HEADER = new BookingOptionInfo();
    /** The "book via" header that heads an unorganized list. */
    public static final BookingOptionInfo HEADER = BOOK_VIA_HEADER;
    /** RowOrganizer's group headers: flagged rows are the mobile sites. */
    public static final BookingOptionInfo FLAGGED_HEADER = MOBILE_SITES_HEADER;
    public static final BookingOptionInfo UNFLAGGED_HEADER = DESKTOP_SITES_HEADER;

    /** The offer this row stands for; null for marker rows. */
    public ItineraryOption itineraryOption;
    /** Position of the offer in the result's option list. */
    public int index;
    public String agentName;
    public String agentLabel;
    public String logoUrl;
    public float price;
    public String formattedPrice;
    public int priceTitle;
    public int browserText;
    public int browserIconResId;
    public boolean showBrowser;
    public boolean hasWebsiteLink;
    public boolean showPhone;
    public boolean facilitated;
    /** A mobile-site row, grouped under the mobile sites header. */
    public boolean flagged;
}
