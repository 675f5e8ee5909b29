/*
 * Static holder for one PlaceFormatter. getInstance returns null until init builds a
 * PlaceLabelFormatter from the context's text formatter and resources.
 */
package unnamed;

import android.content.Context;

public final class PlaceFormatterHolder {

    private static PlaceFormatter instance;

    public static PlaceFormatter getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new PlaceLabelFormatter(new AndroidTextFormatter(context),
                new ResourceStrings(context.getResources()));
    }

}
