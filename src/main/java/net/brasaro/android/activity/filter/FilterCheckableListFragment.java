/*
 * Adds a non-selectable header, a footer and select-all / deselect-all buttons to the checkable
 * list built by CheckableFilterActivity. Every change to the checked items, whether a row click, a
 * button press or a new adapter, ends in updateSelectionState, which asks the
 * SelectAllButtonsPresenter to refresh. The presenter receives this fragment as its view, so it
 * can query isAllChecked and isAnyChecked and toggle the two buttons through the enable, disable,
 * focus and unfocus callbacks. Only CheckableListAdapter instances are accepted as the list
 * adapter.
 */
package net.brasaro.android.activity.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solvito.android.ui.AutoResizeTextButton;
import com.solvito.android.ui.AutoResizeHelper;
import com.solvito.android.ui.checkablelist.CheckableListAdapter;

import net.brasaro.android.R;

import unnamed.BookingControllerFactory;
import unnamed.SelectAllButtonsPresenter;
import unnamed.SelectAllButtonsView;

public class FilterCheckableListFragment extends CheckableFilterActivity implements SelectAllButtonsView {
    private AutoResizeTextButton selectAllButton;
    private AutoResizeTextButton deselectAllButton;
    /**
     * Typed copy of the list adapter used by the checked-state queries; set by setListAdapter or
     * fetched lazily in updateSelectionState.
     */
    private CheckableListAdapter listAdapter2;
    private SelectAllButtonsPresenter presenter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup layoutContainer) {

        View root = super.createView(inflater, layoutContainer);

        ListView list = (ListView) root.findViewById(android.R.id.list);
        View header = inflater.inflate(R.layout.filter_fragment_list_header, null, false);
        // The header is added as non-selectable, but it still takes list position 0, which
        // onListItemClick corrects for.
        list.addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.filter_fragment_list_footer, null, false);
        list.addFooterView(footer);

        // Must exist before updateSelectionState runs, so setListAdapter is only usable after
        // createView has reached this point.
        presenter = BookingControllerFactory.forSelectAllButtons(this);
        selectAllButton = (AutoResizeTextButton) root.findViewById(R.id.filtertab_button_select_all);
        selectAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectAll();
                // Refreshes both buttons, since selecting everything changes whether each one
                // applies.
                updateSelectionState();
            }
        });

        deselectAllButton = (AutoResizeTextButton) root.findViewById(R.id.filtertab_button_deselect_all);
        deselectAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearAll();
                updateSelectionState();
            }
        });

        // Gives both buttons one shared text size so they look alike after auto-resizing.
        AutoResizeHelper.matchTextSize(selectAllButton, deselectAllButton);

        return root;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.filtertab_list_fragment;
    }

    @Override
    protected final void onListItemClick(ListView l, View v, int position, long id) {
        // List positions count header rows, so with one header a click at position 1 reaches the
        // superclass as index 0; Math.max keeps the result from going negative.
        super.onListItemClick(l, v, Math.max(0, position - l.getHeaderViewsCount()), id);
        updateSelectionState();
    }

    @Override
    public final void setListAdapter(ListAdapter adapter) {
        super.setListAdapter(adapter);

        // Any other adapter type is rejected, because the selection queries need the
        // CheckableListAdapter methods.
        if (!(adapter instanceof CheckableListAdapter)) {
            throw new IllegalArgumentException("FilterCheckableListFragment can only accept instances " + "of BasicCheckableListAdapter as its list adapter");
        }

        this.listAdapter2 = (CheckableListAdapter) adapter;

        updateSelectionState();
    }

    protected final void updateSelectionState() {

        if (this.listAdapter2 == null) {
            // Falls back to the adapter the superclass holds when setListAdapter was not routed
            // through this class; the cast assumes it is a CheckableListAdapter.
            this.listAdapter2 = (CheckableListAdapter) getListAdapter();
        }
        presenter.update();
    }

    @Override
    public final boolean isAllChecked() {
        return listAdapter2.isAllSelected();
    }

    @Override
    public final boolean isAnyChecked() {
        // True when at least one item is checked.
        return !listAdapter2.isNoneSelected();
    }

    @Override
    public final void enableSelectAll() {
        selectAllButton.setEnabled(true);
    }

    @Override
    public final void disableSelectAll() {
        selectAllButton.setEnabled(false);
    }

    @Override
    public final void focusSelectAll() {
        selectAllButton.setFocusable(true);
    }

    @Override
    public final void unfocusSelectAll() {
        selectAllButton.setFocusable(false);
    }

    @Override
    public final void enableDeselectAll() {
        deselectAllButton.setEnabled(true);
    }

    @Override
    public final void disableDeselectAll() {
        deselectAllButton.setEnabled(false);
    }

    @Override
    public final void focusDeselectAll() {
        deselectAllButton.setFocusable(true);
    }

    @Override
    public final void unfocusDeselectAll() {
        deselectAllButton.setFocusable(false);
    }
}
