package net.brasaro.android.activity.journey;

/**
 * Which booking option was used: the first one listed, another one, or a multi-booking. Each
 * carries the label its tracking events are sent with.
 */
public enum BookingType {
    Main("Main"),
    Other("Other"),
    Multi("Multi");

    public final String gaEventLabel;

    BookingType(String gaEventLabel) {
        this.gaEventLabel = gaEventLabel;
    }
}
