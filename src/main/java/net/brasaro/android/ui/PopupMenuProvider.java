/*
 * Creates a popup menu anchored to a view with one titled action that runs the callback.
 */
package net.brasaro.android.ui;

import android.view.View;
import android.widget.PopupMenu;

public interface PopupMenuProvider {
    public PopupMenu createPopupMenu(int title, net.brasaro.android.api.delegates.Action callback, View anchor);
}
