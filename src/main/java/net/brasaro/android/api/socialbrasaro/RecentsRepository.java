package net.brasaro.android.api.socialbrasaro;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.brasaro.android.api.model.Search;

import unnamed.JsonListStore;

/**
 * The recent searches kept on the device, newest first, stored as a JSON list. Changes are kept
 * in memory until save; load reads the stored list again.
 */
public final class RecentsRepository {
    private final JsonListStore store;
    private final RecentsListParser parser;
    private final Map<String, RecentFactory> factories;
    private final List<SocialSearchResult> items = new ArrayList<SocialSearchResult>();

    public RecentsRepository(JsonListStore store, RecentsListParser parser, Map<String, RecentFactory> factories) {
        this.store = store;
        this.parser = parser;
        this.factories = factories;
    }

    public synchronized void load() {
        items.clear();
        items.addAll(parser.read(store.loadList(), factories));
    }

    public synchronized void save() {
        store.saveList(parser.write(items, factories));
    }

    /**
     * Puts a copy of the search at the top. An entry asking the same question is dropped, so a
     * search run again moves up instead of showing twice.
     */
    public synchronized SocialSearchResult add(Search search, Date when) {
        Search copy = search.copy();
        remove(copy);
        SocialSearchResult item = new SocialSearchResult(when, UUID.randomUUID().toString(), RemoteRecentType.transportSearch.alias, copy);
        items.add(0, item);
        return item;
    }

    /** Replaces the whole list, e.g. with the history the account holds. */
    public synchronized void replace(List<SocialSearchResult> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    public synchronized boolean delete(SocialSearchResult item) {
        for (Iterator<SocialSearchResult> it = items.iterator(); it.hasNext(); ) {
            SocialSearchResult existing = it.next();
            if (existing == item || (existing.getId() != null && !existing.getId().isEmpty() && existing.getId().equals(item.getId()))) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    public synchronized void clear() {
        items.clear();
    }

    public synchronized List<SocialSearchResult> getItems() {
        return new ArrayList<SocialSearchResult>(items);
    }

    /** The list as the maps it is stored as, e.g. to send to the account's history. */
    public synchronized List<Map<String, Object>> getSerialized() {
        return parser.write(items, factories);
    }

    private void remove(Search search) {
        for (Iterator<SocialSearchResult> it = items.iterator(); it.hasNext(); ) {
            if (search.isSameAs(it.next().getSearch())) {
                it.remove();
            }
        }
    }
}
