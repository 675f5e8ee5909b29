/*
 * Gives Object-typed wrappers for AccessibilityNodeInfo calls added in API level 16: virtual
 * descendants, visibility to the user, movement granularities and accessibility focus. Each method
 * casts its argument and forwards the call, as NodeInfoHelper does. Callers must check the
 * platform version first, because these methods do not exist on older releases.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

final class NodeInfoHelperApi16
{
	/**
	 * Adds a virtual child, identified by virtualDescendantId under the given view, for views that
	 * draw several logical items themselves.
	 */
	public static void addChildWithId(Object node, View child, int virtualDescendantId) {
		((AccessibilityNodeInfo)node).addChild(child, virtualDescendantId);
	}

	public static void setSourceWithId(Object node, View root, int virtualDescendantId) {
		((AccessibilityNodeInfo)node).setSource(root, virtualDescendantId);
	}

	public static boolean isVisibleToUser2(Object node) {
		return ((AccessibilityNodeInfo)node).isVisibleToUser();
	}

	public static void setVisibleToUser2(Object node, boolean visibleToUser) {
		((AccessibilityNodeInfo)node).setVisibleToUser(visibleToUser);
	}

	/**
	 * granularities is a bit mask of AccessibilityNodeInfo MOVEMENT_GRANULARITY constants.
	 */
	public static void setMovementGranularities2(Object node, int granularities) {
		((AccessibilityNodeInfo)node).setMovementGranularities(granularities);
	}

	public static int getMovementGranularities2(Object node) {
		return ((AccessibilityNodeInfo)node).getMovementGranularities();
	}

	public static boolean isAccessibilityFocused2(Object node) {
		return ((AccessibilityNodeInfo)node).isAccessibilityFocused();
	}

	public static void setAccessibilityFocused2(Object node, boolean focused) {
		((AccessibilityNodeInfo)node).setAccessibilityFocused(focused);
	}
}
