package net.brasaro.android;

import java.io.Serializable;

import net.brasaro.android.api.model.Search;

/**
 * One entry of the recent searches as older versions kept them, Java-serialized in a list.
 */
public class RecentSearchGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Search search;

    public RecentSearchGroup(Search search) {
        this.search = search;
    }

    public Search getSearch() {
        return search;
    }
}
