/*
 * Casts the given object to an accessibility node and returns its view ID resource name.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

final class AccessibilityIds {
    public static String getViewIdName(Object nodeInfo) {
        AccessibilityNodeInfo a11yNodeInfo = (AccessibilityNodeInfo) nodeInfo;
        return a11yNodeInfo.getViewIdResourceName();
    }
}
