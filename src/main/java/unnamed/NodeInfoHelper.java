/*
 * Lets callers handle accessibility nodes as plain Object values. Each method casts its argument
 * to AccessibilityNodeInfo and forwards to the matching platform call, so passing any other type
 * throws ClassCastException. Nodes come from the platform pool through the three obtain methods
 * and go back through recycle2. The setters work only on a node that is still being built; the
 * platform throws IllegalStateException when one is called on a sealed node, such as a node
 * delivered to an accessibility service.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

final class NodeInfoHelper
{
	public static Object obtain() {
		// Takes an unset node from the pool, or a new one when the pool is empty.
		return AccessibilityNodeInfo.obtain();
	}

	public static Object obtainForView(View v) {
		// Takes a node from the pool and sets the given view as its source, so the node describes
		// that view.
		return AccessibilityNodeInfo.obtain(v);
	}

	public static Object obtainCopy(Object node) {
		// Takes a node from the pool and copies the given node's properties into it. The copy and
		// the original each need their own recycle.
		return AccessibilityNodeInfo.obtain((AccessibilityNodeInfo)node);
	}

	/**
	 * action is a single action constant, ORed into the mask that getActions2 returns. For
	 * example, adding focus (1) and then click (16) gives 17.
	 */
	public static void addAction2(Object node, int action) {
		((AccessibilityNodeInfo)node).addAction(action);
	}

	public static void addChild2(Object node, View child) {
		((AccessibilityNodeInfo)node).addChild(child);
	}

	public static int getActions2(Object node) {
		return ((AccessibilityNodeInfo)node).getActions();
	}

	/**
	 * Writes the bounds into the caller's Rect instead of returning a new one, so one Rect can be
	 * reused across calls. The bounds are parent-relative here, while getBoundsInScreen2 gives
	 * screen coordinates.
	 */
	public static void getBoundsInParent2(Object node, Rect outBounds) {
		((AccessibilityNodeInfo)node).getBoundsInParent(outBounds);
	}

	public static void getBoundsInScreen2(Object node, Rect outBounds) {
		((AccessibilityNodeInfo)node).getBoundsInScreen(outBounds);
	}

	public static CharSequence getClassName2(Object node) {
		return ((AccessibilityNodeInfo)node).getClassName();
	}

	public static CharSequence getContentDescription2(Object node) {
		return ((AccessibilityNodeInfo)node).getContentDescription();
	}

	public static CharSequence getPackageName2(Object node) {
		return ((AccessibilityNodeInfo)node).getPackageName();
	}

	public static CharSequence getText2(Object node) {
		return ((AccessibilityNodeInfo)node).getText();
	}

	public static boolean isCheckable2(Object node) {
		return ((AccessibilityNodeInfo)node).isCheckable();
	}

	public static boolean isChecked2(Object node) {
		return ((AccessibilityNodeInfo)node).isChecked();
	}

	public static boolean isClickable2(Object node) {
		return ((AccessibilityNodeInfo)node).isClickable();
	}

	public static boolean isEnabled2(Object node) {
		return ((AccessibilityNodeInfo)node).isEnabled();
	}

	public static boolean isFocusable2(Object node) {
		return ((AccessibilityNodeInfo)node).isFocusable();
	}

	public static boolean isFocused2(Object node) {
		return ((AccessibilityNodeInfo)node).isFocused();
	}

	public static boolean isLongClickable2(Object node) {
		return ((AccessibilityNodeInfo)node).isLongClickable();
	}

	public static boolean isPassword2(Object node) {
		return ((AccessibilityNodeInfo)node).isPassword();
	}

	public static boolean isScrollable2(Object info) {
		return ((AccessibilityNodeInfo)info).isScrollable();
	}

	public static boolean isSelected2(Object node) {
		return ((AccessibilityNodeInfo)node).isSelected();
	}

	/**
	 * The node takes the coordinates from bounds, so the caller may reuse its Rect afterwards.
	 */
	public static void setBoundsInParent2(Object node, Rect bounds) {
		((AccessibilityNodeInfo)node).setBoundsInParent(bounds);
	}

	public static void setBoundsInScreen2(Object node, Rect bounds) {
		((AccessibilityNodeInfo)node).setBoundsInScreen(bounds);
	}

	public static void setClassName2(Object node, CharSequence className) {
		((AccessibilityNodeInfo)node).setClassName(className);
	}

	public static void setClickable2(Object node, boolean clickable) {
		((AccessibilityNodeInfo)node).setClickable(clickable);
	}

	public static void setContentDescription2(Object node, CharSequence contentDescription) {
		((AccessibilityNodeInfo)node).setContentDescription(contentDescription);
	}

	public static void setEnabled2(Object node, boolean enabled) {
		((AccessibilityNodeInfo)node).setEnabled(enabled);
	}

	public static void setFocusable2(Object node, boolean focusable) {
		((AccessibilityNodeInfo)node).setFocusable(focusable);
	}

	public static void setFocused2(Object node, boolean focused) {
		((AccessibilityNodeInfo)node).setFocused(focused);
	}

	public static void setLongClickable2(Object node, boolean longClickable) {
		((AccessibilityNodeInfo)node).setLongClickable(longClickable);
	}

	public static void setPackageName2(Object node, CharSequence packageName) {
		((AccessibilityNodeInfo)node).setPackageName(packageName);
	}

	public static void setParent2(Object node, View parent) {
		((AccessibilityNodeInfo)node).setParent(parent);
	}

	public static void setScrollable2(Object info, boolean scrollable) {
		((AccessibilityNodeInfo)info).setScrollable(scrollable);
	}

	public static void setSelected2(Object node, boolean selected) {
		((AccessibilityNodeInfo)node).setSelected(selected);
	}

	public static void setSource2(Object node, View source) {
		((AccessibilityNodeInfo)node).setSource(source);
	}

	/**
	 * Returns the node to the platform pool. After this the caller must not touch it again, and a
	 * node the caller obtained should be recycled exactly once.
	 */
	public static void recycle2(Object node) {
		((AccessibilityNodeInfo)node).recycle();
	}
}
