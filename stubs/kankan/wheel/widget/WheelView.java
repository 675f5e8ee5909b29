/*
 * Stand-in for WheelView of the kankan "android-wheel" widget library, which no package registry
 * serves; it keeps the short member names the app's code calls. A small working wheel: a vertical
 * column of the visible items around the current one, taken from a WheelViewAdapter. Tapping a
 * row, or a fling up or down, moves the current item and then tells the listeners added with
 * a(b) that the user's scrolling finished; setCurrentItem alone tells no one.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {
    private final List<b> scrollingListeners = new ArrayList<b>();
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    /** A cyclic wheel wraps round only once it has at least this many items. */
    private int minItemsForCyclic;
    private int centerDrawable;
    private int topShadow;
    private int bottomShadow;
    private int separatorDrawable;
    private float downY;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            a(false);
        }

        @Override
        public void onInvalidated() {
            a(true);
        }
    };

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        a(true);
    }

    /** The adapter (getViewAdapter). */
    public WheelViewAdapter a() {
        return viewAdapter;
    }

    /** Adds a listener told when the user has moved the wheel (addScrollingListener). */
    public void a(b listener) {
        scrollingListeners.add(listener);
    }

    /** Rebuilds the rows from the adapter (invalidateWheel); clearCaches drops reused views. */
    public void a(boolean clearCaches) {
        if (clearCaches) {
            removeAllViews();
        }
        layoutRows();
    }

    /** The index of the current item (getCurrentItem). */
    public int d() {
        return currentItem;
    }

    /**
     * Moves to index. Without items nothing happens; an index outside the items wraps round on a
     * cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic || count < minItemsForCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            currentItem = index;
            layoutRows();
        }
    }

    /** The user moved the wheel to index. */
    private void scrollTo(int index) {
        setCurrentItem(index);
        for (b listener : new ArrayList<b>(scrollingListeners)) {
            listener.a(this);
        }
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        a(false);
    }

    public void setMinItemsForCyclic(int count) {
        minItemsForCyclic = count;
        a(false);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        a(false);
    }

    public void setCenterDrawable(int resId) {
        centerDrawable = resId;
        a(false);
    }

    public void setTopShadow(int resId) {
        topShadow = resId;
        a(false);
    }

    public void setBottomShadow(int resId) {
        bottomShadow = resId;
        a(false);
    }

    public void setSeparatorDrawable(int resId) {
        separatorDrawable = resId;
        a(false);
    }

    public void setBackgroundDrawable(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * Shows the visible items with the current one in the middle; places past either end stay
     * empty unless the wheel is cyclic.
     */
    private void layoutRows() {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        List<View> old = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViews();
        if (count == 0) {
            return;
        }
        int half = visibleItems / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = currentItem + offset;
            if (cyclic && count >= minItemsForCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            View reuse = old.isEmpty() ? null : old.remove(0);
            View row = viewAdapter.getItemView(index, reuse, this);
            final int rowIndex = index;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollTo(rowIndex);
                }
            });
            if (offset == 0 && centerDrawable != 0) {
                row.setBackgroundResource(centerDrawable);
            } else if (offset == -half && topShadow != 0) {
                row.setBackgroundResource(topShadow);
            } else if (offset == half && bottomShadow != 0) {
                row.setBackgroundResource(bottomShadow);
            } else if (separatorDrawable != 0) {
                row.setBackgroundResource(separatorDrawable);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A drag of more than a third of the wheel is a fling; taps go to the rows.
            return Math.abs(event.getY() - downY) > getHeight() / 3f;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                if (Math.abs(dy) > getHeight() / 3f) {
                    // Dragging up shows later items.
                    scrollTo(currentItem + (dy < 0 ? 1 : -1));
                }
                return true;
            default:
                return true;
        }
    }
}
