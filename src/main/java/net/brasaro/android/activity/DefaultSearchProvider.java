/*
 * Source provider whose getSearch returns the result of Search.createDefault on every call and
 * keeps no state.
 */
package net.brasaro.android.activity;

import net.brasaro.android.api.model.Search;

import unnamed.SourceProvider;

/**
 * Provides the default search.
 */
public final class DefaultSearchProvider implements SourceProvider {
    @Override
    public final Search getSearch() {
        return Search.createDefault();
    }
}
