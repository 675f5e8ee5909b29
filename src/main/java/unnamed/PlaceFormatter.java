package unnamed;

import net.brasaro.android.api.model.Place;

/**
 * Formats a Place as a name only, highlighted HTML, plain text or detailed HTML.
 */
public interface PlaceFormatter {

    String formatName(Place place);

    String formatHighlighted(Place place, String term, String color, boolean showTags);

    String formatPlain(Place place);

    String formatDetailed(Place place);
}
