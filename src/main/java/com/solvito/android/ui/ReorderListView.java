package com.solvito.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose rows are cells of their own kind (ReorderableCell), such as the recent searches'
 * cells.
 */
public class ReorderListView extends ListView {

    /**
     * A row view of a ReorderListView.
     */
    public interface ReorderableCell {
    }

    public ReorderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
