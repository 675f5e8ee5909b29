package net.brasaro.android.service;

import android.os.Binder;

import net.brasaro.android.api.SearchEngine;

/**
 * What a screen gets when it binds to SearchService: the engine.
 */
public class SearchServiceBinder extends Binder {
    private final SearchEngine engine;

    public SearchServiceBinder(SearchEngine engine) {
        this.engine = engine;
    }

    public SearchEngine getSearchEngine() {
        return engine;
    }
}
