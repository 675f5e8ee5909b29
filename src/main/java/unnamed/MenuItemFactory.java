/*
 * Creates the lifecycle items a menu is built from: single save, close and title items, title
 * containers, and whole modal bars with or without an extra group of views.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface MenuItemFactory {
    ActivityLifecycleBase createSaveItem(View.OnClickListener clickFunc1);
    ActivityLifecycleBase createCloseItem(View.OnClickListener clickFunc);
    ActivityLifecycleBase createTitleItem(int item);
    ActivityLifecycleBase createModalBar(int title, View.OnClickListener clickFunc, View.OnClickListener clickFunc1);
    ActivityLifecycleBase createModalBarWithItems(int title, View.OnClickListener clickFunc, View.OnClickListener clickFunc1, ViewGroup group);
    ActivityLifecycleBase createTitleContainer(ViewGroup group, int title);
}
