/*
 * Adapts a bridge whose methods deal in plain Object values into a platform
 * AccessibilityNodeProvider, so the framework's node, text search and action callbacks each pass
 * straight to the bridge; the provider is handed back typed as Object.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

final class AccessibilityHelper {
    interface AccessibilityBridge {
        Object createNodeInfo(int virtualViewId);

        List<Object> findNodesByText(String text, int containerViewId);

        boolean performAction2(int virtualViewId, int action, Bundle arguments);
    }

    public static Object createProvider(final AccessibilityBridge bridge) {
        return new AccessibilityNodeProvider() {

            @Override
            public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
                // The bridge must return an AccessibilityNodeInfo or null here; any other object
                // fails this cast with a ClassCastException.
                return (AccessibilityNodeInfo) bridge.createNodeInfo(virtualViewId);
            }

            @Override
            public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(
                    String text, int virtualViewId) {
                return (List<AccessibilityNodeInfo>) (List) bridge.findNodesByText(text, virtualViewId);
            }

            @Override
            public boolean performAction(int virtualViewId, int action, Bundle arguments) {
                return bridge.performAction2(virtualViewId, action, arguments);
            }
        };
    }
}
