/*
 * Builds display labels for places. formatName picks the text by nodeType, and formatPlace wraps
 * it in optional <t> tags and <b> markup, highlights the search term, then adds a suffix for node
 * types 15, 11 and 12. The three public formatters are fixed flag presets of formatPlace.
 * Highlighting and resource strings come from the injected TextFormatter and ResourceProvider.
 */
package unnamed;

import com.solvito.util.StringUtils;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Place;

public final class PlaceLabelFormatter implements PlaceFormatter {
    private TextFormatter textFormatter;
    private ResourceProvider resources;

    public PlaceLabelFormatter(TextFormatter textFormatter, ResourceProvider resources) {
        this.textFormatter = textFormatter;
        this.resources = resources;
    }

    @Override
    public final String formatName(Place place) {
        int nodeType = place.nodeType;

        // Types 12, 11, 15 and 14 give the bare name, 18 gives the "everywhere" label, " - " and
        // the name, 17 gives the label alone, and any other type gives null.
        switch (nodeType) {
        case 12:
        case 11:
        case 15:
        case 14:
            return place.getName();
        case 18:
            return resources.getString(R.string.destination_everywhere) + " - " + place.getName();
        case 17:
            return resources.getString(R.string.destination_everywhere);
        default:
            return null;
        }
    }

    @Override
    public final String formatHighlighted(Place place, String term, String color, boolean showTags) {
        // The only preset that passes a term and colour, and the only one that bolds the city
        // label.
        return formatPlace(place, term, color, showTags, true, true);
    }

    @Override
    public final String formatPlain(Place place) {
        // Tags, but no HTML: "<t>Name</t>" and then a space and the code for a type 12 place.
        return formatPlace(place, null, null, true, false, false);
    }

    @Override
    public final String formatDetailed(Place place) {
        // Adds <b> around the name and uses &nbsp; before the suffix, but never highlights.
        return formatPlace(place, null, null, true, true, false);
    }

    private String formatPlace(Place place, String term, String color, boolean showTags, boolean showHtml, boolean boldCityText) {
        if (place == null) {
            return "";
        }

        StringBuilder highlightedPlace = new StringBuilder();
        if (showTags) {
            highlightedPlace.append("<t>");
        }

        // A null or empty term skips highlighting; otherwise the name goes through
        // TextFormatter.highlight with the given colour.
        String placeName = StringUtils.isEmpty(term) ? formatName(place) : textFormatter.highlight(formatName(place), term, color);
        if (showHtml) {
            highlightedPlace.append("<b>");
        }
        highlightedPlace.append(placeName);
        if (showHtml) {
            highlightedPlace.append("</b>");
        }
        if (showTags) {
            highlightedPlace.append("</t>");
        }

        int nodeType = place.nodeType;
        // Only types 15, 11 and 12 get a suffix after the name, joined by &nbsp; in HTML and by a
        // space otherwise.
        if (nodeType == 15) {
            if (showHtml) {
                highlightedPlace.append("&nbsp;");
            } else {
                highlightedPlace.append(" ");
            }
            // Type 15 appends the trimmed display name, which is never highlighted.
            highlightedPlace.append(place.getDisplayName().trim());
        } else if (nodeType == 11 || nodeType == 12) {
            if (showHtml) {
                highlightedPlace.append("&nbsp;");
            } else {
                highlightedPlace.append(" ");
            }

            if (place.isAnyCity()) {
                if (showHtml && boldCityText) {
                    highlightedPlace.append("<b>");
                }
                // For example, HTML with boldCityText gives
                // "<t><b>Name</b></t>&nbsp;<b>(label)</b>".
                highlightedPlace.append("(").append(resources.getString(R.string.city_any_label)).append(")");
                if (showHtml && boldCityText) {
                    highlightedPlace.append("</b>");
                }
            } else {
                // Types 11 and 12 that are not "any city" append the trimmed display name.
                String nodeCode = place.getDisplayName().trim();

                if (nodeType == 11) {
                    String airportCode = place.nodeCode;
                    // The code is highlighted only for type 11 when the upper-cased term equals
                    // nodeCode exactly: term "abc" matches node code "ABC", and every "ABC" in the
                    // display name is wrapped in a font tag.
                    if ((term != null) && (airportCode.equals(term.toUpperCase()))) {
                        nodeCode = textFormatter.highlight(nodeCode, airportCode, color);
                    }
                }

                highlightedPlace.append(nodeCode);
            }
        }

        return highlightedPlace.toString();
    }
}
