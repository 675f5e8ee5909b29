package net.brasaro.android;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasaro.android.api.SocialBrasaroApi;
import net.brasaro.android.api.delegates.Action1;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.socialbrasaro.PartialDateConverter;
import net.brasaro.android.api.socialbrasaro.RecentEntryParser;
import net.brasaro.android.api.socialbrasaro.RecentFactory;
import net.brasaro.android.api.socialbrasaro.RecentsRepository;
import net.brasaro.android.api.socialbrasaro.SocialSearchResult;
import net.brasaro.social.HistoryService;
import net.brasaro.social.errors.AuthenticationLoginError;
import net.brasaro.social.errors.OrchestrationDownloadError;

import unnamed.CacheManager;
import unnamed.HistoryCallback;
import unnamed.RecentSearchStore;

/**
 * The recent searches and the last search of the search form. The list lives on the device (the
 * repository) and is written by persist; when a user is signed in, the account's history replaces
 * it on start, and the searches run and the deletions are passed on to the account through the
 * HistoryService.
 */
public final class SocialSync {
    private final HistoryService history;
    private final RecentSearchStore legacyRecents;
    private final RecentsRepository repository;
    private final Map<String, RecentFactory> factories;
    private final RecentEntryParser entryParser;
    private final PartialDateConverter tripDates;
    private final SocialBrasaroApi account;

    private Search lastSearch;
    /** Raised by cancel and by each fetch, so a fetch answered after either is dropped. */
    private int fetchGeneration;
    /** Counts the account-history sessions; a load answers only for the session it began in. */
    private volatile int historySession;

    /**
     * tripDates writes the trip dates of the searches recorded at the account; the list itself is
     * written by the repository.
     */
    public SocialSync(HistoryService history, RecentSearchStore legacyRecents, RecentsRepository repository,
                      Map<String, RecentFactory> factories, PartialDateConverter tripDates,
                      RecentEntryParser entryParser, SocialBrasaroApi account) {
        this.history = history;
        this.legacyRecents = legacyRecents;
        this.repository = repository;
        this.factories = factories;
        this.entryParser = entryParser;
        this.tripDates = tripDates;
        this.account = account;
    }

    /**
     * Reads the stored list, moves the searches an older version kept into it (then deletes the
     * old file) and, when signed in, loads the account's history in the background.
     */
    public void start() {
        reload();
        if (legacyRecents.exists()) {
            List<SocialSearchResult> old = legacyRecents.loadSearches();
            // The old list is newest first; adding from the oldest keeps that order on top.
            for (int i = old.size() - 1; i >= 0; i--) {
                repository.add(old.get(i).getSearch(), old.get(i).getDate());
            }
            repository.save();
            legacyRecents.clear();
            reload();
        }
        if (isSignedIn()) {
            final int session = historySession;
            history.loadHistory(new HistoryCallback() {
                @Override
                public void onLoaded(OrchestrationDownloadError downloadError, AuthenticationLoginError authError, List<Map<String, Object>> items) {
                    if (downloadError == OrchestrationDownloadError.None && session == historySession) {
                        repository.replace(entryParser.parse(items, factories));
                        repository.save();
                        reload();
                    }
                }
            });
        }
    }

    /**
     * Forgets the last search, so the search form starts again from the default search (e.g. after
     * a language change, when its places were named in the old language).
     */
    public void reset() {
        lastSearch = null;
    }

    /**
     * Ends the account-history session: an account history still loading is dropped when it
     * arrives instead of replacing the list.
     */
    public void clearSession() {
        historySession++;
    }

    public boolean isSignedIn() {
        return account != null && account.isSignedIn();
    }

    /** Reads the stored list again; the last search becomes its newest flight search. */
    public void reload() {
        repository.load();
        List<SocialSearchResult> items = repository.getItems();
        lastSearch = null;
        // Car hire and hotel recents are passed over: the last search is the newest flight.
        for (SocialSearchResult item : items) {
            if (item.getSearch() != null) {
                lastSearch = item.getSearch().copy();
                break;
            }
        }
    }

    /**
     * Loads the account's history into the list and hands the list to onLoaded. A failed download
     * goes to the log-in error's listener when the account refused it, else to the download
     * error's listener, and leaves the list as it was. Not signed in, the
     * device list is handed over as it is.
     */
    public void fetch(final Action1<List<SocialSearchResult>> onLoaded, final CacheManager onAuthError,
                      final DownloadErrorListener onDownloadError) {
        final int generation = ++fetchGeneration;
        final int session = historySession;
        if (!isSignedIn()) {
            onLoaded.invoke(getItems());
            return;
        }
        history.loadHistory(new HistoryCallback() {
            @Override
            public void onLoaded(OrchestrationDownloadError downloadError, AuthenticationLoginError authError, List<Map<String, Object>> items) {
                if (generation != fetchGeneration || session != historySession) {
                    return;
                }
                if (downloadError == OrchestrationDownloadError.None) {
                    repository.replace(entryParser.parse(items, factories));
                    repository.save();
                    reload();
                    onLoaded.invoke(getItems());
                } else if (authError != null) {
                    onAuthError.onResult(authError);
                } else {
                    onDownloadError.onDownloadError(downloadError);
                }
            }
        });
    }

    /** A fetch still under way is not handed over when it is answered. */
    public void cancel() {
        fetchGeneration++;
    }

    /**
     * A search that was run: it goes to the top of the recents and becomes the last search, and
     * when signed in it is recorded at the account (from, to, out and, for a return, in).
     */
    public void saveSearch(Search search) {
        repository.add(search, new Date());
        lastSearch = search.copy();
        repository.save();
        if (isSignedIn()) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("from", search.getOrigin().getCode());
            params.put("to", search.getDestination().getCode());
            params.put("out", tripDates.convert(search.getOutboundDate()));
            if (search.hasReturnDate()) {
                params.put("in", tripDates.convert(search.getReturnDate()));
            }
            history.getWithParams(params, null);
        }
    }

    /** The search now shown (e.g. with a filter applied) becomes the last search. */
    public void save(Search search) {
        lastSearch = search.copy();
    }

    public void save() {
        persist();
    }

    public void persist() {
        repository.save();
    }

    public Search getLastSearch() {
        return lastSearch;
    }

    /** A copy of the last search for the form to edit, or null when there is none. */
    public Search loadSearch() {
        return lastSearch == null ? null : lastSearch.copy();
    }

    public Search getDefaultSearch() {
        Search search = loadSearch();
        return search == null ? Search.createDefault() : search;
    }

    /** Newest first. */
    public List<SocialSearchResult> getItems() {
        return repository.getItems();
    }

    public boolean isEmpty() {
        return repository.getItems().isEmpty();
    }

    /** The list as the maps it is stored as, for the account side to send. */
    public List<Map<String, Object>> getSerializedSearches() {
        return repository.getSerialized();
    }

    /**
     * Removes one recent search here and, when signed in, from the account; the callback hears
     * the account's answer, or straight away when only the device list changed.
     */
    public void delete(SocialSearchResult item, CacheManager callback) {
        repository.delete(item);
        repository.save();
        if (isSignedIn()) {
            history.deleteItem(item.getId(), callback);
        } else {
            callback.onResult(null);
        }
    }

    /** Removes the recent search with this id, as delete(item, callback); an unknown id is told as done. */
    public void delete(String id, CacheManager callback) {
        for (SocialSearchResult item : getItems()) {
            if (id != null && id.equals(item.getId())) {
                delete(item, callback);
                return;
            }
        }
        callback.onResult(null);
    }

    public void clear(CacheManager callback) {
        clear();
        if (isSignedIn()) {
            history.deleteAll(callback);
        } else {
            callback.onResult(null);
        }
    }

    /** Empties the list on the device only, e.g. after signing out. */
    public void clear() {
        repository.clear();
        repository.save();
        lastSearch = null;
    }
}
