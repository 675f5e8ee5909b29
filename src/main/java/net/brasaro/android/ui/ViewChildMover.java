/*
 * Empties the target ViewGroup, then moves every child of the source into it in order, keeping
 * each child's layout params.
 */
package net.brasaro.android.ui;

import android.view.View;
import android.view.ViewGroup;

public final class ViewChildMover {

    public static void moveChildren(ViewGroup from, ViewGroup to) {
        to.removeAllViews();
        // Index 0 is read again after each removal. ViewGroup.getChildAt returns null once the
        // source is empty, which ends the loop. Each child is removed before it is added because a
        // view can have only one parent.
        View child = from.getChildAt(0);
        while (child != null) {
            from.removeView(child);
            to.addView(child, child.getLayoutParams());
            child = from.getChildAt(0);
        }
    }

}
