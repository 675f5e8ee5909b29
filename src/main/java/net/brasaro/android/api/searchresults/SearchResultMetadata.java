package net.brasaro.android.api.searchresults;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.routedate.Carrier;

/**
 * What a result says about itself: the server session it came from (needed to ask for journey
 * details), the key that names the search in share links, the currency of its prices, where
 * carrier logos live and the carriers it names. The search is the one that was asked.
 */
public class SearchResultMetadata implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String sessionId;
    private final String searchKey;
    private final String currency;
    private final String carrierImageBaseUrl;
    private final Map<String, Carrier> carriers;
    private Search search;

    public SearchResultMetadata(String sessionId, String searchKey, String currency, String carrierImageBaseUrl,
                                Map<String, Carrier> carriers) {
        this.sessionId = sessionId;
        this.searchKey = searchKey;
        this.currency = currency;
        this.carrierImageBaseUrl = carrierImageBaseUrl;
        this.carriers = Collections.unmodifiableMap(carriers);
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCarrierImageBaseUrl() {
        return carrierImageBaseUrl;
    }

    public String getBaseCarrierUrl() {
        return carrierImageBaseUrl;
    }

    /** Carriers by code. */
    public Map<String, Carrier> getCarriers() {
        return carriers;
    }

    public Search getSearch() {
        return search;
    }

    public void setSearch(Search search) {
        this.search = search;
    }
}
