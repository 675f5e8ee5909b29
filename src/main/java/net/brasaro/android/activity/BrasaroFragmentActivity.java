/*
 * Base activity that forwards the lifecycle, menu, key and dialog callbacks it overrides to one
 * LifecycleDispatcher, so features are added as dispatcher entries instead of overrides.
 * Subclasses add their entries through getLifecycleDispatcher before calling super.onCreate, which
 * then adds session, install and ad trackers and dispatches create. Dialog providers registered
 * with showDialog2 collect in a relay shared with the DialogController. The relay and the social
 * subscriber are subscribed to their buses only between onResume and onPause. Remote config
 * notifications go to a SocialSettingsApplier built in onCreate.
 */
package net.brasaro.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.solvito.android.ui.activity.SolvitoFragmentActivity;

import net.brasaro.android.ClockProvider;
import net.brasaro.android.ads.AdManager;
import net.brasaro.android.api.remoteconfig.ConfigKey;
import net.brasaro.android.api.remoteconfig.ConfigListener;
import net.brasaro.android.events.DialogDismissEvent;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.ui.dialog.DialogController;
import net.brasaro.android.ui.dialog.DialogEventHandler;
import net.brasaro.android.ui.dialog.DialogOptionsProvider;
import net.brasaro.android.ui.dialog.DialogRegistry;
import net.brasaro.social.SocialServiceRegistry;

import unnamed.AdsLifecycle;
import unnamed.BundleStore;
import unnamed.DeviceInfoImpl;
import unnamed.DialogSocialSubscriber;
import unnamed.FacebookInstallTracker;
import unnamed.IntentStore;
import unnamed.LifecycleDispatcher;
import unnamed.MenuRegistrar;
import unnamed.SessionStartEmitter;
import unnamed.SessionTracker;
import unnamed.SocialSessionHolder;
import unnamed.SocialSettingsApplier;
import unnamed.SocialStorage;
import unnamed.SocialSubscriber;
import unnamed.SocialSync;

public class BrasaroFragmentActivity extends SolvitoFragmentActivity implements DialogHost,
        DialogProvider, ConfigListener {

    /**
     * Receives every forwarded callback; subclasses see it as a MenuRegistrar and use it to
     * register entries.
     */
    private final LifecycleDispatcher lifecycleDispatcher = new LifecycleDispatcher();
    /**
     * Holds the providers added through showDialog2; the same instance is handed to
     * dialogController and to the event bus for DialogDismissEvent.
     */
    private final DialogEventHandler dialogRelay = new DialogEventHandler();
    /**
     * Built during field initialisation, before onCreate runs, so code in onCreate such as
     * DialogSocialSubscriber can already use it.
     */
    private final DialogController dialogController = DialogRegistry.createManager(
            getSupportFragmentManager(), lifecycleDispatcher, dialogRelay);

    private SocialSubscriber socialSubscriber;
    /**
     * Assigned in onCreate; notifyUpdated and notifyChanged call it, so they expect onCreate to
     * have run.
     */
    private SocialSettingsApplier remoteConfigManager;

    @Override
    public final DialogController getDialog() {
        return dialogController;
    }

    @Override
    public final void showDialog2(DialogOptionsProvider dialog) {
        dialogRelay.addHandler(dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered with the social registry here, but subscribed to updates only between
        // onResume and onPause.
        socialSubscriber = new DialogSocialSubscriber(dialogController);
        SessionStartEmitter sessionStartEmitter = SocialServiceRegistry.getInstance().register(socialSubscriber);

        SocialSync socialSync = new SocialSync(
                new SocialSessionHolder(new SocialStorage()),
                DeviceInfoImpl.getInstance(),
                new ClockProvider());

        this.remoteConfigManager = new SocialSettingsApplier(
                socialSync,
                SocialServiceRegistry.getInstance().getSocialSettings(),
                dialogController,
                sessionStartEmitter
        );

        // Added before super.onCreate and after any entries a subclass added before calling this
        // method, so all are registered when the superclass onCreate runs and when create is
        // dispatched.
        this.lifecycleDispatcher.addEntry(new SessionTracker(getApplicationContext()));
        this.lifecycleDispatcher.addEntry(new FacebookInstallTracker(getApplicationContext()));
        this.lifecycleDispatcher.addEntry(new AdsLifecycle(AdManager.getInstance(), this));

        super.onCreate(savedInstanceState);
        // Create reaches the entries only after the superclass has finished onCreate; on a fresh
        // start savedInstanceState is null and is wrapped as is.
        this.lifecycleDispatcher.create(new BundleStore(savedInstanceState));

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, in which case this
        // styling is skipped.
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setElevation(0.0F);
        }
    }

    @Override
    protected void onPrepareViews(Bundle savedInstanceState) {
        super.onPrepareViews(savedInstanceState);
        this.lifecycleDispatcher.prepareViews(new BundleStore(savedInstanceState), new IntentStore(getIntent()));
    }

    @Override
    protected void setupViews() {
        // Entries set up before the superclass, the reverse of most callbacks here, which call
        // super first.
        this.lifecycleDispatcher.setupViews();
        super.setupViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        this.lifecycleDispatcher.activityResult(requestCode, resultCode, new IntentStore(intent));
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.lifecycleDispatcher.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribing here and unsubscribing in onPause means dismiss events and social updates
        // reach this activity only while it is in the foreground.
        EventBus.getInstance().register(this.dialogRelay, DialogDismissEvent.class);
        this.lifecycleDispatcher.resume();
        SocialServiceRegistry.getInstance().subscribe(socialSubscriber, SocialSubscriber.class);
    }

    @Override
    protected void onPause() {
        // Both subscriptions are dropped before super.onPause and before entries are paused, the
        // reverse of the order in onResume.
        EventBus.getInstance().unregister(this.dialogRelay);
        SocialServiceRegistry.getInstance().unsubscribe(socialSubscriber);
        super.onPause();
        this.lifecycleDispatcher.pause();
    }

    @Override
    public void onBackPressed() {
        // An entry returning true consumes the press; otherwise the default back handling runs.
        if (!this.lifecycleDispatcher.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public Runnable getOnBackPressedAction() {
        // A new Runnable on each call; it reaches the dispatcher only when run, not when created.
        return new Runnable() {
            @Override
            public void run() {
                lifecycleDispatcher.onBackPressedAction();
            }
        };
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.lifecycleDispatcher.stop();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        this.lifecycleDispatcher.postResume();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.lifecycleDispatcher.postCreate(new BundleStore(savedInstanceState));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.lifecycleDispatcher.destroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.lifecycleDispatcher.saveState(new BundleStore(outState));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.lifecycleDispatcher.restoreState(new BundleStore(savedInstanceState));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        this.lifecycleDispatcher.configurationChanged(newConfiguration);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        this.lifecycleDispatcher.restart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Short-circuits: when an entry handles the item, the superclass is not consulted.
        // onPrepareOptionsMenu and onKeyDown below follow the same rule.
        return this.lifecycleDispatcher.optionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return this.lifecycleDispatcher.prepareOptionsMenu(menu) || super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.lifecycleDispatcher.keyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Here the superclass always runs first and the entries always run too; the result is true
        // if either returns true.
        boolean retVal = super.onCreateOptionsMenu(menu);
        return this.lifecycleDispatcher.createOptionsMenu(menu) || retVal;
    }

    /**
     * Returned as MenuRegistrar, which the subclasses shown use to add entries before calling
     * super.onCreate.
     */
    public final MenuRegistrar getLifecycleDispatcher() {
        return this.lifecycleDispatcher;
    }

    @Override
    public void finish() {
        // Entries are told only after the superclass has marked the activity as finishing.
        super.finish();
        this.lifecycleDispatcher.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.lifecycleDispatcher.windowFocusChanged(hasFocus);
    }

    @Override
    public final void notifyUpdated(ConfigKey key) {
        // A single-key update and a two-key change both go to the applier, which also holds the
        // dialog controller and the session emitter.
        this.remoteConfigManager.applyConfig(key);
    }

    @Override
    public final void notifyChanged(ConfigKey key1, ConfigKey key2) {
        this.remoteConfigManager.applyConfigs(key1, key2);
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Runs for dialogs shown through Activity.showDialog, such as the date picker's
        // out-of-range dialog, after the superclass has prepared them.
        lifecycleDispatcher.prepareDialog(id, dialog);
    }
}
