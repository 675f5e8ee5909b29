/*
 * Fragment that inflates a layout holding a ListView and an optional empty view, and forwards item
 * clicks to the overridable onListItemClick.
 */
package com.solvito.android.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.brasaro.android.R;

public abstract class BaseListFragment extends BaseFragment {

    private ListView listView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(getLayoutResId(), container, false);

        // Both views are looked up by the platform list and empty ids; a layout without the list
        // leaves listView null and skips the click and empty-view setup.
        listView = (ListView) view.findViewById(android.R.id.list);
        View emptyView = view.findViewById(android.R.id.empty);

        if (listView != null) {

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id) {

                    onListItemClick((ListView) parent, view, position, id);
                }
            });

            if (emptyView != null) {
                listView.setEmptyView(emptyView);
            }
        }

        return view;
    }

    /**
     * Subclasses may return another layout, which must still use those ids for the list helpers to
     * work.
     */
    protected int getLayoutResId() {
        return R.layout.simple_list_activity;
    }

    public final ListView getListView() {
        return listView;
    }

    /**
     * Both adapter methods dereference listView, so they need createView to have run with a layout
     * that contains the list.
     */
    public final ListAdapter getListAdapter() {
        return listView.getAdapter();
    }

    public void setListAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    protected void onListItemClick(ListView l, View v, int position, long id) {

    }
}
