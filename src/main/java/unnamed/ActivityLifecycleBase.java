package unnamed;

import android.app.Dialog;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of lifecycle entries: every hook does nothing unless a subclass overrides it.
 * {@link LifecycleDispatcher} calls the hooks from the activity callback named beside each.
 */
public abstract class ActivityLifecycleBase implements MenuEntry {
    @Override
    public void restoreDialogs() {
    }

    @Override
    public void disable(ExtraBundle state) {
    }

    @Override
    public void enable(ExtraBundle state) {
    }

    @Override
    public void reset() {
    }

    // From onCreate, before the views are set up: saved state and launching intent.
    public void restoreState(ExtraBundle bundle, IntentStore intentStore) {
    }

    public void onCreate(ExtraBundle savedInstanceState, IntentStore intent) {
    }

    // From setupViews, in this order, each for all entries before the next.
    public void bindViews() {
    }

    public void onContentViewCreated() {
    }

    public void setUp() {
    }

    public void applyToolbarStyle() {
    }

    public void onContentReady() {
    }

    public void attachScrollListeners() {
    }

    // From onCreate, after the views are set up.
    public void onCreate(ExtraBundle state) {
    }

    public void onCreate() {
    }

    public void onPostCreate(ExtraBundle savedInstanceState) {
    }

    // From onStart (refresh, onRefresh) and onStop (stop).
    public void refresh() {
    }

    public void onRefresh() {
    }

    public void stop() {
    }

    // From onResume, onPostResume and onPause.
    public void onResume() {
    }

    public void resume() {
    }

    public void onPostResume() {
    }

    public void onPause() {
    }

    public void pause() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onFinish() {
    }

    public void saveState(ExtraBundle bundle) {
    }

    public void onActivityResult(int requestCode, int resultCode, IntentStore data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onPrepareDialog(int id, Dialog dialog) {
    }

    /** Returns true when the entry consumed BACK. */
    public boolean onBackPressed() {
        return false;
    }

    /** The BACK action run by the home item in up mode. */
    public void getOnBackPressedAction() {
    }

    /** Returns true when the entry consumed the up (home) item. */
    public boolean onUpPressed() {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Returns true when the entry added items that should be shown. */
    public boolean onCreateOptionsMenu(Menu menu) {
        return onCreateMenu(menu);
    }

    public boolean onCreateMenu(Menu menu) {
        return false;
    }

    public void onPrepareOptionsMenu(Menu menu) {
    }

    /** Returns true when the entry handled the item. */
    public boolean onOptionsItemSelected(MenuItem item) {
        return onMenuItemSelected(item);
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }
}
