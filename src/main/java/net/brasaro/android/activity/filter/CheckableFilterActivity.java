/*
 * Base list fragment that accepts only a CheckableSelection adapter and passes select-all,
 * clear-all and row clicks to it. setListAdapter must run before any of these, because they all
 * use the stored adapter.
 */
package net.brasaro.android.activity.filter;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solvito.android.ui.activity.BaseListFragment;
import com.solvito.android.ui.checkablelist.CheckableSelection;

public abstract class CheckableFilterActivity extends BaseListFragment {

    private CheckableSelection listAdapter;

    @Override
    public void setListAdapter(ListAdapter adapter) {
        if (!(adapter instanceof CheckableSelection)) {
            throw new IllegalArgumentException(
                    "CheckableListActivity can only accept instances of CheckableListAdapter as its list adapter");
        }
        getListView().setAdapter(adapter);
        listAdapter = ((CheckableSelection) adapter);
    }

    public void selectAll() {
        listAdapter.selectAll();
    }

    public void clearAll() {
        listAdapter.clearSelection();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // In choice mode 3, a click on a row that is already selected is ignored, so clicking
        // cannot uncheck it. Other clicks toggle only positions the adapter reports as selectable.
        if (listAdapter.getChoiceMode() == 3) {
            for (int mSelectedPosition : listAdapter.getSelectedPositions()) {
                if (mSelectedPosition == position) {
                    return;
                }
            }
        }
        if (listAdapter.isSelectable(position)) {
            listAdapter.toggle(position);
        }
    }
}
