package net.brasaro.android.api.socialbrasaro;

/**
 * The kinds of recent search the history holds; alias is the name written in each entry's
 * "GeoServiceType".
 */
public enum RemoteRecentType {
    transportSearch("Flights"),
    carHireSearch("CarHire"),
    hotelSearch("Hotels");

    public final String alias;

    RemoteRecentType(String alias) {
        this.alias = alias;
    }
}
