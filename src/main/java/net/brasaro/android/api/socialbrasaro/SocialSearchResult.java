package net.brasaro.android.api.socialbrasaro;

import java.util.Date;

import net.brasaro.android.api.model.Search;

/**
 * One recent search: when it was made, its id (empty until it has one), the kind of search (a
 * RemoteRecentType alias, empty for old local entries) and the search itself: a flight Search, or
 * a car hire or hotel recent.
 */
public final class SocialSearchResult {
    private final Date date;
    private final String id;
    private final String type;
    private final Object search;

    public SocialSearchResult(Date date, String id, String type, Object search) {
        this.date = date;
        this.id = id;
        this.type = type;
        this.search = search;
    }

    public Date getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /** The flight search; null for a car hire or hotel recent. */
    public Search getSearch() {
        return search instanceof Search ? (Search) search : null;
    }

    public Object getItem() {
        return search;
    }
}
