/*
 * Hosts a list screen: onCreate inflates the layout from getLayoutResId, looks up the list and its
 * empty view, routes row clicks to onListItemClick, then runs setupViews and checks that the base
 * version ran. setListAdapter and getListView work on that same list, so they are only usable
 * after onCreate. Menu selections go to the shared home-item handler first and reach the
 * framework's handling only when it declines them.
 */
package com.solvito.android.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.brasaro.android.R;

/**
 * List counterpart of the base activity: shows a layout holding android.R.id.list (and an
 * optional android.R.id.empty), forwards item clicks to onListItemClick, and shares the base
 * activity's static action bar and home settings and its super.setupViews() check.
 */
public abstract class SolvitoListActivity extends ActionBarActivity implements BackPressAware {

    /**
     * Set only by this class's setupViews; onCreate clears it, calls setupViews and throws if it
     * is still false, so every override must call super.setupViews().
     */
    private boolean viewsLoaded;
    private ListView listView;

    protected void setupViews() {
        viewsLoaded = true;
        SolvitoBaseActivity.applyActionBar(this, getSupportActionBar(), false, true, getTitleText());
    }

    protected String getTitleText() {
        return null;
    }

    /**
     * Override to use another layout. It should contain a ListView with android.R.id.list.
     */
    protected int getLayoutResId() {
        return R.layout.simple_list_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // The layout must hold a ListView with android.R.id.list; if it does not, findViewById
        // returns null and the next line throws a NullPointerException.
        listView = (ListView) findViewById(android.R.id.list);
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick((ListView) parent, view, position, id);
            }
        });

        // Cleared just before the call so that a true value afterwards can only come from
        // setupViews on this pass, not from an earlier one.
        viewsLoaded = false;
        setupViews();
        if (!viewsLoaded) {
            throw new IllegalStateException("Activity did not call through to super.loadActivityViews()");
        }
    }

    public final ListView getListView() {
        return listView;
    }

    public void setListAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    protected void onListItemClick(ListView l, View v, int position, long id) {
    }

    @Override
    public Runnable getOnBackPressedAction() {
        return new Runnable() {
            @Override
            public final void run() {
                onBackPressed();
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only when the home handler returns false does the default menu handling run.
        boolean handled = SolvitoBaseActivity.handleHomeItem(item, null, this);

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
