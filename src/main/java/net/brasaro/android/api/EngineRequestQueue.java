package net.brasaro.android.api;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.api.delegates.Action1;

/**
 * Requests that need the search engine: run at once when the engine is there, otherwise kept in
 * order until the screen's service connection sets it.
 */
public final class EngineRequestQueue {
    private final List<Action1<SearchEngine>> pending = new ArrayList<Action1<SearchEngine>>();
    private SearchEngine engine;

    public void setEngine(SearchEngine engine) {
        List<Action1<SearchEngine>> ready;
        synchronized (this) {
            this.engine = engine;
            if (engine == null) {
                return;
            }
            ready = new ArrayList<Action1<SearchEngine>>(pending);
            pending.clear();
        }
        for (Action1<SearchEngine> action : ready) {
            action.invoke(engine);
        }
    }

    public void enqueue(Action1<SearchEngine> action) {
        SearchEngine current;
        synchronized (this) {
            current = engine;
            if (current == null) {
                pending.add(action);
                return;
            }
        }
        action.invoke(current);
    }
}
