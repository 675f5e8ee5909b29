/*
 * Builds origin and destination labels and title codes for a search. formatPlace turns each place
 * into text, and the search stage decides which configured code goes to which title. A null search
 * or null stage is treated as BrowseDestinationCountry, and a null search gives emptyLabel for
 * both places.
 */
package net.brasaro.android.ui;

import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;

public final class SearchLabelBuilder {
    private final int destinationCode;
    private final String emptyLabel;
    private final int originCode;
    private final net.brasaro.android.api.delegates.Converter<Place, String> nameResolver;
    private final String labelFormat;

    public SearchLabelBuilder(int originCode,
                              int destinationCode,
                              String emptyLabel,
                              String labelFormat,
                              net.brasaro.android.api.delegates.Converter<Place, String> nameResolver) {
        this.originCode = originCode;
        this.destinationCode = destinationCode;
        this.emptyLabel = emptyLabel;
        this.labelFormat = labelFormat;
        this.nameResolver = nameResolver;
    }

    public SearchLabels build(Search search) {
        Place origin = search == null ? null : search.getOrigin();
        Place destination = search == null ? null : search.getDestination();
        Search.Stage searchStage = search == null ? Search.Stage.BrowseDestinationCountry : search.getStage();

        // originLabel is built from the destination place and destinationLabel from the origin
        // place. SearchLabels then receives them in the order destinationLabel, originLabel.
        String originLabel = formatPlace(destination);
        String destinationLabel = formatPlace(origin);

        int destinationTitle, originTitle;

        // The two browse-destination stages keep the codes as configured, BrowseOriginAirport
        // swaps them, and any other stage sets both titles to 0.
        switch (searchStage == null ? Search.Stage.BrowseDestinationCountry : searchStage) {
        case BrowseDestinationCountry:
        case BrowseDestinationAirport:
            destinationTitle = this.destinationCode;
            originTitle = this.originCode;
            break;
        case BrowseOriginAirport:
            destinationTitle = this.originCode;
            originTitle = this.destinationCode;
            break;
        default:
            destinationTitle = 0;
            originTitle = 0;
        }

        return new SearchLabels(destinationLabel, originLabel, originTitle, destinationTitle);
    }

    private String formatPlace(Place place) {
        final String label;
        // A null place or nodeType 17 gives emptyLabel, nodeType 11 or 12 is named by
        // nameResolver, and any other type formats nodeCode into labelFormat.
        if (place == null || place.nodeType == 17) {
            label = emptyLabel;
        } else if (place.nodeType == 12
                || place.nodeType == 11) {
            label = nameResolver.convert(place);
        } else {
            label = String.format(labelFormat, place.nodeCode);
        }
        return label;
    }
}
