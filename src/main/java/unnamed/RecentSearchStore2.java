package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.SearchPersister;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.model.Search;

/**
 * The search windows (tabs) and the back stack of screen intents in each of them. Each screen
 * intent records its window and its position in the window's stack, so BACK and up can rebuild
 * the screens below it after the activities are gone (after a window switch or a restart). Every
 * change is written through the state restorer at once.
 */
public final class RecentSearchStore2 {
    static final String EXTRA_SEARCH_PARAMETERS = "EXTRA_SEARCH_PARAMETERS";
    static final String EXTRA_INTENTS_INDEX = "ACTIVITY_INTENTS_INDEX";
    static final String EXTRA_WINDOW_ID = "EXTRA_MULTIWINDOW_WINDOW_ID";

    private static RecentSearchStore2 instance;

    private final FragmentStateSaver stateSaver;
    private final StateRestorer stateRestorer;
    private final Class<?> rootActivityClass;
    private final WindowLauncher windowLauncher;
    private List<Window> windows;
    private int currentIndex;

    /**
     * One window: an id, the time it was last opened, the latest search shown in it and the
     * intents of its screens, bottom first.
     */
    public static final class Window {
        private final long id;
        long lastUsed;
        Search search;
        final List<Intent> intents = new ArrayList<Intent>();

        Window(long id, long lastUsed, Search search) {
            this.id = id;
            this.lastUsed = lastUsed;
            this.search = search;
        }

        public long getId() {
            return id;
        }

        public Search getSearch() {
            return search;
        }

        public long getLastUsed() {
            return lastUsed;
        }

        public List<Intent> getIntents() {
            return intents;
        }
    }

    /**
     * The window switcher class, the search persister and the settings are taken for the start-up
     * call's sake; the store itself does not need them.
     */
    public static void initialize(FragmentStateSaver stateSaver, StateRestorer stateRestorer, Class<?> rootActivityClass,
                                  WindowLauncher windowLauncher, Class<?> windowSwitcherClass, SearchPersister searchPersister,
                                  SettingsStore settings) {
        instance = new RecentSearchStore2(stateSaver, stateRestorer, rootActivityClass, windowLauncher);
    }

    RecentSearchStore2(FragmentStateSaver stateSaver, StateRestorer stateRestorer, Class<?> rootActivityClass,
                       WindowLauncher windowLauncher) {
        this.stateSaver = stateSaver;
        this.stateRestorer = stateRestorer;
        this.rootActivityClass = rootActivityClass;
        this.windowLauncher = windowLauncher;
        refresh();
    }

    public static RecentSearchStore2 getInstance() {
        return instance;
    }

    public static RecentSearchStore2 create() {
        return getInstance();
    }

    /** Reads the windows back from the stored state. */
    public void refresh() {
        windows = stateRestorer.restoreWindows();
        currentIndex = Math.max(0, Math.min(stateRestorer.restoreCurrentIndex(), windows.size() - 1));
    }

    public int getWindowCount() {
        return windows.size();
    }

    public int getTabCount() {
        return getWindowCount();
    }

    /** The windows that show a search (a window opened without one is not counted). */
    public int getRecentCount() {
        int count = 0;
        for (Window window : windows) {
            if (window.search != null) {
                count++;
            }
        }
        return count;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** Null when no window is open. */
    public Window getActiveWindow() {
        return windows.isEmpty() ? null : windows.get(currentIndex);
    }

    /** -1 when no window is open. */
    public long getCurrentWindowId() {
        Window window = getActiveWindow();
        return window == null ? -1 : window.getId();
    }

    /** Null for an index with no window. */
    public Window getWindowAt(int index) {
        return index >= 0 && index < windows.size() ? windows.get(index) : null;
    }

    /** Null for an index with no window, or a window that has no search yet. */
    public Search getSearchAt(int index) {
        return index >= 0 && index < windows.size() ? windows.get(index).search : null;
    }

    public Search getDefaultSearch() {
        return stateRestorer.getDefaultSearch();
    }

    /** The search of the current window, or else the default search. */
    public Search getLastSearch() {
        Search search = getSearchAt(currentIndex);
        return search != null ? search : getDefaultSearch();
    }

    /**
     * Opens a window on the search. Unless duplicates are allowed, a window that already shows the
     * same search is opened instead of a new one; the extras then reach its top screen.
     */
    public void launchSearch(Activity activity, Search search, boolean allowDuplicateSearches, Bundle extras) {
        Window window = allowDuplicateSearches ? null : findWindow(search);
        if (window == null) {
            window = windowLauncher.addWindow(windows);
            window.search = search;
            Intent root = new Intent(activity, rootActivityClass);
            if (extras != null) {
                root.putExtras(extras);
            }
            root.putExtra(EXTRA_SEARCH_PARAMETERS, search);
            addIntent(window, root);
        }
        currentIndex = windows.indexOf(window);
        launch(activity, window, extras);
    }

    /**
     * Opens the search an outside source handed over in the extras (under
     * EXTRA_SEARCH_FROM_EXTERNAL_SOURCE), as the deep-link entry does.
     */
    public void launch(Activity activity, Bundle extras) {
        launchSearch(activity, (Search) extras.getSerializable("EXTRA_SEARCH_FROM_EXTERNAL_SOURCE"), false, extras);
    }

    /**
     * Unless duplicates are allowed, the current window is opened again; otherwise, or when there
     * is no window, a new window without a search is opened.
     */
    public void launchNewSearch(Activity activity, boolean allowDuplicateSearches) {
        if (allowDuplicateSearches || windows.isEmpty()) {
            launchWindow(activity, windows.size(), allowDuplicateSearches);
        } else {
            launchWindow(activity, currentIndex, allowDuplicateSearches);
        }
    }

    /**
     * Opens the window at the index at its top screen. The index one past the last window opens a
     * new window. An existing window is opened as it is, whatever allowDuplicateSearches says.
     */
    public void launchWindow(Activity activity, int index, boolean allowDuplicateSearches) {
        Window window = index >= windows.size() ? windowLauncher.addWindow(windows) : windows.get(index);
        currentIndex = windows.indexOf(window);
        launch(activity, window);
    }

    public void openWindow(Activity activity, int index) {
        launchWindow(activity, index, false);
    }

    public void returnToWindow(Activity activity, int index) {
        launchWindow(activity, index, false);
    }

    public void removeWindow(int index) {
        windowLauncher.closeWindow(windows, index);
        if (index < currentIndex || currentIndex >= windows.size()) {
            currentIndex = Math.max(0, currentIndex - 1);
        }
        persist();
    }

    public void removeAt(int index) {
        removeWindow(index);
    }

    /**
     * Makes the intent the top screen of the current window. An intent already in the window's
     * stack drops the screens above it and takes its place; any other intent goes on top.
     */
    public void push(Intent intent) {
        Window window = currentWindow();
        int index = indexIn(window, intent);
        if (index >= 0) {
            while (window.intents.size() > index + 1) {
                window.intents.remove(window.intents.size() - 1);
            }
            window.intents.set(index, new Intent(intent));
            takeSearch(window, intent);
        } else {
            addIntent(window, intent);
        }
        persist();
    }

    public void pushIntent(Intent intent) {
        push(intent);
    }

    public void attachTo(Intent intent) {
        push(intent);
    }

    public void track(Intent intent) {
        push(intent);
    }

    public void addBackStackIntent(Intent intent) {
        push(intent);
    }

    /** Stores the intent's current extras in its place in the current window. */
    public void update(Intent intent) {
        Window window = currentWindow();
        int index = indexIn(window, intent);
        if (index >= 0) {
            window.intents.set(index, new Intent(intent));
            takeSearch(window, intent);
            persist();
        }
    }

    public void updateIntent(Intent intent) {
        update(intent);
    }

    public void saveState(Intent intent) {
        update(intent);
    }

    /** The stored intent at that position of the current window, or null when there is none. */
    public IntentStore getItem(int index) {
        Window window = currentWindow();
        return index >= 0 && index < window.intents.size() ? new IntentStore(window.intents.get(index)) : null;
    }

    /** Adds the extras to the stored intent at the position they name. */
    public void store(BundleStore extras) {
        Window window = currentWindow();
        int index = extras.getInt(EXTRA_INTENTS_INDEX, -1);
        if (index >= 0 && index < window.intents.size()) {
            window.intents.get(index).putExtras(extras.toBundle());
            persist();
        }
    }

    /** Removes the top screen of the current window. */
    public void pop() {
        Window window = currentWindow();
        if (!window.intents.isEmpty()) {
            window.intents.remove(window.intents.size() - 1);
            persist();
        }
    }

    /** The current window starts over with the search; the screens to return through are added next. */
    public void saveRecentSearch(Search search) {
        Window window = currentWindow();
        window.intents.clear();
        window.search = search;
        persist();
    }

    /** Gives the current window a new search, to be shown on its first screen. */
    public void setSearch(Search search) {
        Window window = currentWindow();
        window.search = search;
        if (!window.intents.isEmpty()) {
            window.intents.get(0).putExtra(EXTRA_SEARCH_PARAMETERS, search);
        }
        persist();
    }

    /** Opens the first screen of the current window, closing the screens above it. */
    public void startSearch(Activity activity) {
        Window window = currentWindow();
        while (window.intents.size() > 1) {
            window.intents.remove(window.intents.size() - 1);
        }
        launch(activity, window);
    }

    /**
     * Makes the window the intent belongs to the current one and marks it as used.
     */
    public void updateFromIntent(Intent intent) {
        long windowId = intent == null ? -1 : intent.getLongExtra(EXTRA_WINDOW_ID, -1);
        for (int i = 0; i < windows.size(); i++) {
            if (windows.get(i).getId() == windowId) {
                currentIndex = i;
                windowLauncher.touch(windows.get(i));
                persist();
                return;
            }
        }
    }

    /**
     * BACK from a screen that has no activity below it (the first one after a window switch or a
     * restart) opens the screen below it in the window. Returns false when the activity's own
     * BACK should run: the activity is not the task root, or it is the window's first screen.
     */
    public boolean handleBack(Intent intent, Activity activity) {
        Window window = currentWindow();
        int index = indexIn(window, intent);
        if (index <= 0 || !activity.isTaskRoot()) {
            return false;
        }
        while (window.intents.size() > index) {
            window.intents.remove(window.intents.size() - 1);
        }
        persist();
        activity.startActivity(new Intent(window.intents.get(index - 1)));
        activity.finish();
        return true;
    }

    /**
     * Up opens the window's first screen and closes the screens above it. Returns false on the
     * first screen itself or for an intent that is not in the current window.
     */
    public boolean handleUp(Intent intent, Activity activity) {
        Window window = currentWindow();
        int index = indexIn(window, intent);
        if (index <= 0) {
            return false;
        }
        while (window.intents.size() > 1) {
            window.intents.remove(window.intents.size() - 1);
        }
        persist();
        Intent root = new Intent(window.intents.get(0));
        root.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(root);
        activity.finish();
        return true;
    }

    private Window findWindow(Search search) {
        for (Window window : windows) {
            if (window.search != null && window.search.isSameAs(search)) {
                return window;
            }
        }
        return null;
    }

    /** The current window; a new one is made when none is open. */
    private Window currentWindow() {
        if (windows.isEmpty()) {
            windowLauncher.addWindow(windows);
            currentIndex = 0;
        }
        return windows.get(currentIndex);
    }

    /** The intent's position in the window's stack, or -1 when it belongs elsewhere. */
    private static int indexIn(Window window, Intent intent) {
        if (intent == null || intent.getLongExtra(EXTRA_WINDOW_ID, -1) != window.getId()) {
            return -1;
        }
        int index = intent.getIntExtra(EXTRA_INTENTS_INDEX, -1);
        return index < window.intents.size() ? index : -1;
    }

    /** Marks the intent (the caller's own object, so the screen it starts carries the marks). */
    private static void addIntent(Window window, Intent intent) {
        intent.putExtra(EXTRA_WINDOW_ID, window.getId());
        intent.putExtra(EXTRA_INTENTS_INDEX, window.intents.size());
        window.intents.add(new Intent(intent));
        takeSearch(window, intent);
    }

    private static void takeSearch(Window window, Intent intent) {
        Search search = (Search) intent.getSerializableExtra(EXTRA_SEARCH_PARAMETERS);
        if (search != null) {
            window.search = search;
        }
    }

    /** Starts the window's top screen in a fresh task; a window with no screens gets its first one. */
    private void launch(Activity activity, Window window) {
        launch(activity, window, null);
    }

    /** The extras go with this start of the top screen only; the stored intent keeps its own. */
    private void launch(Activity activity, Window window, Bundle extras) {
        if (window.intents.isEmpty()) {
            Intent root = new Intent(activity, rootActivityClass);
            root.putExtras(stateRestorer.getDefaults());
            if (window.search != null) {
                root.putExtra(EXTRA_SEARCH_PARAMETERS, window.search);
            }
            addIntent(window, root);
        }
        windowLauncher.touch(window);
        persist();
        Intent top = new Intent(window.intents.get(window.intents.size() - 1));
        if (extras != null) {
            top.putExtras(extras);
            top.putExtra(EXTRA_WINDOW_ID, window.getId());
            top.putExtra(EXTRA_INTENTS_INDEX, window.intents.size() - 1);
        }
        windowLauncher.launch(activity, top);
    }

    private void persist() {
        stateRestorer.save(windows, currentIndex, stateSaver);
    }
}
