package com.solvito.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Makes buttons act as one group: only one of them can be touched at a time, because a second
 * finger's touch is no longer split off to another button.
 */
public final class ButtonGroup {

    private ButtonGroup() {
    }

    public static void group(View... buttons) {
        for (View button : buttons) {
            // Every container from the button up to the one holding all of the buttons.
            ViewParent parent = button.getParent();
            while (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.setMotionEventSplittingEnabled(false);
                if (containsAll(group, buttons)) {
                    break;
                }
                parent = group.getParent();
            }
        }
    }

    private static boolean containsAll(ViewGroup group, View[] buttons) {
        for (View button : buttons) {
            ViewParent parent = button.getParent();
            while (parent != null && parent != group) {
                parent = parent.getParent();
            }
            if (parent == null) {
                return false;
            }
        }
        return true;
    }
}
