package unnamed;

import android.app.Dialog;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a screen's lifecycle entries and forwards each activity callback to them in the order
 * they were added. Entries may be added or removed while a callback is being forwarded; the
 * change applies from the next callback.
 */
public final class LifecycleDispatcher implements MenuRegistrar {
    private final List<MenuEntry> entries = new ArrayList<MenuEntry>();

    @Override
    public void addEntry(MenuEntry entry) {
        entries.add(entry);
    }

    @Override
    public void removeEntry(MenuEntry entry) {
        entries.remove(entry);
    }

    @Override
    public void addEntryToHost(MenuEntry host) {
        addEntry(host);
    }

    private List<MenuEntry> snapshot() {
        return new ArrayList<MenuEntry>(entries);
    }

    private List<ActivityLifecycleBase> hooks() {
        List<ActivityLifecycleBase> hooks = new ArrayList<ActivityLifecycleBase>();
        for (MenuEntry entry : entries) {
            if (entry instanceof ActivityLifecycleBase) {
                hooks.add((ActivityLifecycleBase) entry);
            }
        }
        return hooks;
    }

    public void prepareViews(ExtraBundle savedState, IntentStore intent) {
        for (ActivityLifecycleBase hook : hooks()) {
            hook.restoreState(savedState, intent);
            hook.onCreate(savedState, intent);
        }
    }

    /**
     * Each step runs for every entry before the next one, so entries that look up views find
     * them after the entry holding the layout has bound it.
     */
    public void setupViews() {
        List<ActivityLifecycleBase> hooks = hooks();
        for (ActivityLifecycleBase hook : hooks) {
            hook.bindViews();
        }
        for (ActivityLifecycleBase hook : hooks) {
            hook.onContentViewCreated();
        }
        for (ActivityLifecycleBase hook : hooks) {
            hook.setUp();
        }
        for (ActivityLifecycleBase hook : hooks) {
            hook.applyToolbarStyle();
        }
        for (ActivityLifecycleBase hook : hooks) {
            hook.onContentReady();
        }
        for (ActivityLifecycleBase hook : hooks) {
            hook.attachScrollListeners();
        }
    }

    /**
     * Fragments have been recreated by now: entries are enabled, then restore their dialogs.
     */
    public void create(ExtraBundle savedState) {
        for (MenuEntry entry : snapshot()) {
            entry.enable(savedState);
            entry.restoreDialogs();
        }
        for (ActivityLifecycleBase hook : hooks()) {
            hook.onCreate(savedState);
            hook.onCreate();
        }
    }

    public void postCreate(ExtraBundle savedState) {
        for (ActivityLifecycleBase hook : hooks()) {
            hook.onPostCreate(savedState);
        }
    }

    public void start() {
        for (ActivityLifecycleBase hook : hooks()) {
            hook.refresh();
            hook.onRefresh();
        }
    }

    public void restart() {
        for (ActivityLifecycleBase hook : hooks()) {
            hook.onRestart();
        }
    }

    public void resume() {
        for (MenuEntry entry : snapshot()) {
            entry.reset();
        }
        for (ActivityLifecycleBase hook : hooks()) {
            hook.onResume();
            hook.resume();
        }
    }

    public void postResume() {
        for (ActivityLifecycleBase hook : hooks()) {
            hook.onPostResume();
        }
    }

    public void pause() {
        for (ActivityLifecycleBase hook : hooks()) {
            hook.onPause();
            hook.pause();
        }
    }

    public void stop() {
        for (ActivityLifecycleBase hook : hooks()) {
            hook.stop();
        }
    }

    public void destroy() {
        for (ActivityLifecycleBase hook : hooks()) {
            hook.onDestroy();
        }
    }

    public void finish() {
        for (ActivityLifecycleBase hook : hooks()) {
            hook.onFinish();
        }
    }

    /**
     * Entries write their state, then are disabled: no fragment transaction may run after the
     * state is saved.
     */
    public void saveState(ExtraBundle outState) {
        for (ActivityLifecycleBase hook : hooks()) {
            hook.saveState(outState);
        }
        for (MenuEntry entry : snapshot()) {
            entry.disable(outState);
        }
    }

    public void restoreState(ExtraBundle savedState) {
        for (MenuEntry entry : snapshot()) {
            entry.enable(savedState);
        }
    }

    public void activityResult(int requestCode, int resultCode, IntentStore data) {
        for (ActivityLifecycleBase hook : hooks()) {
            hook.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void configurationChanged(Configuration newConfig) {
        for (ActivityLifecycleBase hook : hooks()) {
            hook.onConfigurationChanged(newConfig);
        }
    }

    public void windowFocusChanged(boolean hasFocus) {
        for (ActivityLifecycleBase hook : hooks()) {
            hook.onWindowFocusChanged(hasFocus);
        }
    }

    public void prepareDialog(int id, Dialog dialog) {
        for (ActivityLifecycleBase hook : hooks()) {
            hook.onPrepareDialog(id, dialog);
        }
    }

    /** Returns true once an entry consumes BACK; later entries are not asked. */
    public boolean handleBackPressed() {
        for (ActivityLifecycleBase hook : hooks()) {
            if (hook.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public void onBackPressedAction() {
        for (ActivityLifecycleBase hook : hooks()) {
            hook.getOnBackPressedAction();
        }
    }

    public boolean keyDown(int keyCode, KeyEvent event) {
        for (ActivityLifecycleBase hook : hooks()) {
            if (hook.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    /** Every entry adds its items; true when any of them wants the menu shown. */
    public boolean createOptionsMenu(Menu menu) {
        boolean show = false;
        for (ActivityLifecycleBase hook : hooks()) {
            show |= hook.onCreateOptionsMenu(menu);
        }
        return show;
    }

    /** Entries only adjust the menu here, so the activity's own handling always runs. */
    public boolean prepareOptionsMenu(Menu menu) {
        for (ActivityLifecycleBase hook : hooks()) {
            hook.onPrepareOptionsMenu(menu);
        }
        return false;
    }

    /**
     * The home item is first offered as an up press; then each entry may handle the item. Stops
     * at the first entry that handles it.
     */
    public boolean optionsItemSelected(MenuItem item) {
        List<ActivityLifecycleBase> hooks = hooks();
        if (item.getItemId() == android.R.id.home) {
            for (ActivityLifecycleBase hook : hooks) {
                if (hook.onUpPressed()) {
                    return true;
                }
            }
        }
        for (ActivityLifecycleBase hook : hooks) {
            if (hook.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }
}
