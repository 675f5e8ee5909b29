/*
 * Keeps one dot view per window in a centred horizontal row and marks the dot at selectedPosition
 * as selected. The index is reapplied after each add or removal so the highlight stays on the same
 * window.
 */
package net.brasaro.android.ui.multiwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import net.brasaro.android.R;

/**
 * A row of dots, one per window, with the selected window's dot highlighted.
 */
public class WindowPositionLayout extends LinearLayout {

    private int selectedPosition;

    public WindowPositionLayout(Context context) {
        this(context, null);
    }

    public WindowPositionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setPositionCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            addPosition();
        }
    }

    public void addPosition() {
        View dot = new View(getContext());
        int size = getResources().getDimensionPixelSize(R.dimen.multiwindow_position_size);
        LayoutParams params = new LayoutParams(size, size);
        // Half the dot size on each side leaves one dot size between dots: with 8 px dots, 4 px go
        // on each side.
        params.setMargins(size / 2, 0, size / 2, 0);
        dot.setBackgroundResource(R.drawable.multiwindow_position);
        addView(dot, params);
        // Reapplied so the new dot's state matches selectedPosition, which removeAllViews in
        // setPositionCount leaves unchanged.
        setSelectedPosition(selectedPosition);
    }

    public void removePosition(int position) {
        if (position >= 0 && position < getChildCount()) {
            removeViewAt(position);
            // With dot 2 of 3 selected, removing dot 0 moves the selection to 1. Removing dot 2
            // leaves 2, which the clamp below turns into 1. Removing the last remaining dot leaves
            // -1, so no dot is selected.
            if (position < selectedPosition) {
                selectedPosition--;
            }
        }
        setSelectedPosition(Math.min(selectedPosition, getChildCount() - 1));
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
