/*
 * Builds the GET URI for a search. The format string from settings is filled, in order, with the
 * country code, the getLocale() value, the language code, the action, the origin and destination
 * codes and the outbound date. A return date path, a fixed sort parameter, excluded places when
 * flagged and a direct-only flag follow.
 */
package net.brasaro.android.api.executors;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import com.solvito.util.FlexibleDate;

import net.brasaro.android.api.SearchParams;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;

import unnamed.LocaleInfo;
import unnamed.NormalizingLocale;

public final class UrlBuilder {

    private SearchParams settings;
    private boolean flagged = false;
    private LocaleInfo cacheFactory;

    public UrlBuilder(SearchParams settings, NormalizingLocale cacheEntryFactory) {
        this.settings = settings;
        this.cacheFactory = cacheEntryFactory;
    }

    public final void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public final URI build(String action, Search search) throws URISyntaxException {
        if (search == null) {
            // A null search fails as a URISyntaxException with the input "null" instead of a
            // NullPointerException further down.
            throw new URISyntaxException("null", "failed to create url request due to null input");
        }

        StringBuilder sbUrl = new StringBuilder();

        String apiStr = settings.getSearchUrlFormat();
        String country = cacheFactory.getCountryCode();
        String currency = cacheFactory.getLocale();
        String locale = cacheFactory.getLanguageCode();

        Place s = search.getOrigin();
        Place e = search.getDestination();
        FlexibleDate d = search.getOutboundDate();

        // Locale.US keeps the formatting the same whatever the device locale.
        sbUrl.append(String.format(Locale.US,
                                   apiStr,
                                   country,
                                   currency,
                                   locale,
                                   action,
                                   s.getCode(),
                                   e.getCode(),
                                   d.toUrlString()));

        if (search.hasReturnDate()) {
            sbUrl.append("/").append(search.getReturnDate().toUrlString());
        }

        sbUrl.append("?sorttype=price_alphabetic");

        if (flagged) {
            Filter filter = search.getFilter();

            if (filter != null && filter.hasExcludedPlaces()) {
                // Every code is followed by ";", the last one included: places A and B give
                // "&excludeplaces=A;B;".
                sbUrl.append("&excludeplaces=");

                for (Place excludedPlace : filter.getExcludedPlaces()) {
                    sbUrl.append(excludedPlace.getCode()).append(";");
                }
            }
        }

        // include direct only item
        if (search.isDirectOnly()) {
            sbUrl.append("&directonly=true");
        }

        // No part is encoded, so a value with characters not allowed in a URI makes this
        // constructor throw URISyntaxException.
        return new URI(sbUrl.toString());
    }
}
