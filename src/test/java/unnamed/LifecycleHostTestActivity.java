/*
 * Wraps the app's base fragment activity so a test can drive one LifecycleDispatcher through a
 * real activity lifecycle. Each framework callback is relayed to the dispatcher, with saved-state
 * Bundles and the launching Intent wrapped in BundleStore and IntentStore first. Most callbacks
 * let the base class run before the dispatcher; setupViews does the reverse, and the menu
 * callbacks combine the dispatcher's answer with the base class's.
 */
package unnamed;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.solvito.android.ui.activity.SolvitoFragmentActivity;

/**
 * Test host: forwards its callbacks to a LifecycleDispatcher the way the app's base activity does.
 */
public class LifecycleHostTestActivity extends SolvitoFragmentActivity {
    /**
     * One dispatcher per activity instance, so listeners registered on it hear only this
     * activity's callbacks.
     */
    final LifecycleDispatcher dispatcher = new LifecycleDispatcher();

    public LifecycleDispatcher getLifecycleDispatcherForTest() {
        return dispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatcher.create(new BundleStore(savedInstanceState));
    }

    @Override
    protected void onPrepareViews(Bundle savedInstanceState) {
        super.onPrepareViews(savedInstanceState);
        dispatcher.prepareViews(new BundleStore(savedInstanceState), new IntentStore(getIntent()));
    }

    @Override
    protected void setupViews() {
        // Unlike the other callbacks, listeners hear setupViews before the base class does its own
        // setup.
        dispatcher.setupViews();
        super.setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatcher.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatcher.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatcher.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatcher.stop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        dispatcher.saveState(new BundleStore(outState));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispatcher.destroy();
    }

    @Override
    public Runnable getOnBackPressedAction() {
        // A new Runnable is returned on each call, and it reaches the dispatcher only when it is
        // run.
        return new Runnable() {
            @Override
            public void run() {
                dispatcher.onBackPressedAction();
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean shown = super.onCreateOptionsMenu(menu);
        // The base menu is built first, and the dispatcher is always asked because it is the left
        // operand; the menu shows if either side returns true.
        return dispatcher.createOptionsMenu(menu) || shown;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The dispatcher gets the first chance; the short-circuit means super is asked only when
        // the dispatcher returns false.
        return dispatcher.optionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
