/*
 * Keeps a set of selected items on top of a list adapter and mirrors it into rows that implement
 * CheckableView. Selection is stored by item value, not by position, so each query resolves the
 * position through getItem. The choice mode decides whether selecting an item first clears the
 * others. Every mutating call, except addSelection with notify false, ends with notifyChanged,
 * which refreshes the bound list.
 */
package com.solvito.android.ui.checkablelist;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class CheckableListAdapter<T> extends BaseAdapter implements CheckableSelection<T>
{

	/**
	 * Rows that are not CheckableView are left as they are. The checked state is set membership of
	 * the item, so equal items at two positions show the same state.
	 */
	protected final void bindCheckState(int position, View view) {
		if ((view instanceof CheckableView)) {
			CheckableView checkableView = (CheckableView)view;
			Object item = getItem(position);
			boolean isChecked = this.selectedItems.contains(item);
			checkableView.setChecked(isChecked);
		}
	}

	public final List<T> getSelectedItems() {
		// Returns a copy, so callers can change it without touching the selection. Its order
		// follows HashSet iteration, not list positions.
		List selected = new ArrayList<T>(this.selectedItems);
		return selected;
	}

	@Override
	public final int getChoiceMode()
	{
		return this.choiceMode;
	}

	@Override
	public boolean isSelectable(int position) {
		return true;
	}

	public final boolean isSelected(int position) {
		return this.selectedItems.contains(getItem(position));
	}

	@Override
	public final void toggle(int position) {
		// In mode 3, deselecting the only selected item is refused, so toggle never empties that
		// mode. For example, with only position 4 selected, toggle(4) does nothing.
		if ((this.choiceMode != 3) || (!isSelected(position)) || (this.selectedItems.size() != 1))
			setSelected(position, !isSelected(position));
	}

	public final void addSelection(Collection<T> items, boolean notify)
	{
		this.selectedItems.addAll(items);
		if (notify) {
			notifyChanged();
		}
	}

	public final void setSelected(int position, boolean state)
	{
		Object item = getItem(position);

		if (state) {
			// Modes 1 and 3 keep at most one item, so the set is emptied before adding.
			if ((this.choiceMode == 1) || (this.choiceMode == 3)) {
				this.selectedItems.removeAll(this.selectedItems);
			}
			this.selectedItems.add((T) item);
		} else {
			this.selectedItems.remove(item);
		}
		notifyChanged();
	}

	@Override
	public final void clearSelection()
	{
		this.selectedItems.clear();
		notifyChanged();
	}

	public void notifyChanged() {
		notifyDataSetChanged();

		// registered listeners are currently not called
		for (Object listener : this.listeners)
		{
		}
	}

	@Override
	public final int[] getSelectedPositions()
	{
		// The array is sized by the selection count and the scan stops once it is full. For
		// example, with {A,B} selected, A at 1 and B at 3, the result is [1,3] and the loop ends
		// at i=3. It is trimmed when fewer items are found.
		int[] positions = new int[this.selectedItems.size()];
		int pos = 0;
		int count = getCount();

		for (int i = 0; i < count; i++) {
			if (isSelected(i)) {
				positions[pos] = i;
				if (++pos >= positions.length) {
					break;
				}
			}
		}
		return pos < positions.length ? Arrays.copyOf(positions, pos) : positions;
	}

	@Override
	public final void selectPositions(int[] positions)
	{
		for (int pos : positions) {
			setSelected(pos, true);
		}
	}

	@Override
	public final void selectAll()
	{
		int count = getCount();
		for (int i = 0; i < count; i++) {
			if (isSelectable(i)) {
				Object item = getItem(i);
				this.selectedItems.add((T) item);
			}
		}
		notifyChanged();
	}

	public final boolean isAllSelected()
	{
		int count = getCount();
		int answer = 0;
		for (int i = 0; i < count; i++) {
			if (isSelectable(i)) {
				answer++;
			}
		}

		// Compares counts only. For example, 3 selectable rows and 3 selected items gives true.
		return this.selectedItems.size() == answer;
	}

	public final boolean isNoneSelected()
	{
		return this.selectedItems.size() == 0;
	}

	Set<T> selectedItems = new HashSet<T>();

	List listeners = new ArrayList();
	/**
	 * Mode 2 neither clears nor limits the selection in setSelected.
	 */
	private int choiceMode = 2;

}
