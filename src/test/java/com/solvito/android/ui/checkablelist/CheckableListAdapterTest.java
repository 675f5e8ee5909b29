/*
 * Tests the checkable list adapter, whose selection is kept per item value rather than per row. A
 * small adapter over a string array binds each row's check state through bindCheckState. The first
 * test shows that equal strings share one state, and that select-all does not count as all
 * selected when items repeat. The second shows the tick image only on checked rows.
 */
package com.solvito.android.ui.checkablelist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.brasaro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckableListAdapterTest {

    /**
     * A minimal adapter that builds a fresh row on every call, so view recycling plays no part.
     */
    private static final class Adapter extends CheckableListAdapter<String> {
        private final String[] items;

        Adapter(String... items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckableListItem row = new CheckableListItem(parent.getContext());
            row.setText(items[position]);
            // The check state is bound after the row is built, so the tick reflects the current
            // selection.
            bindCheckState(position, row);
            return row;
        }
    }

    @Test
    public void selectionIsKeptByItemSoEqualItemsShareOneState() {
        Adapter adapter = new Adapter("Oslo", "Rome", "Oslo");
        adapter.toggle(0);
        // Toggling row 0 also selects row 2, since both rows hold an equal item.
        assertTrue(adapter.isSelected(2));
        // Only position 0 is reported, even though row 2 also reads as selected.
        assertArrayEquals(new int[] {0}, adapter.getSelectedPositions());

        // Three rows but two distinct items: the count of selected items never reaches the rows.
        adapter.selectAll();
        assertFalse(adapter.isAllSelected());
        adapter.toggle(1);
        // After selectAll, toggling row 1 deselects it.
        assertFalse(adapter.isSelected(1));
        adapter.clearSelection();
        assertTrue(adapter.isNoneSelected());
    }

    @Test
    public void rowsShowTheTickOnlyWhileChecked() {
        Adapter adapter = new Adapter("Oslo", "Rome");
        adapter.selectPositions(new int[] {1});
        android.widget.FrameLayout parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());

        ImageView unchecked = (ImageView) adapter.getView(0, null, parent).findViewById(R.id.checkable_list_item_check);
        ImageView checked = (ImageView) adapter.getView(1, null, parent).findViewById(R.id.checkable_list_item_check);

        // An unchecked row has no drawable in its tick view at all, rather than a hidden one.
        assertNull(unchecked.getDrawable());
        assertNotNull(checked.getDrawable());
    }
}
