/*
 * Picks the accessibility check once, in the static initializer, by SDK level. On API 14 and up it
 * asks TouchExplorationChecker whether touch exploration is enabled, and on older levels it
 * answers false. Callers use only the static isAccessibilityEnabled, which forwards to that chosen
 * delegate.
 */
package unnamed;

import android.os.Build;
import android.view.accessibility.AccessibilityManager;

/**
 * Checks the accessibility state through an implementation chosen by API level.
 */
public final class AccessibilityHelper2 {

    private static AccessibilityChecker delegate;

    static {
        if (Build.VERSION.SDK_INT >= 14) {
            delegate = new AccessibilityHelperApi14();
        } else {
            delegate = new AccessibilityHelperBase();
        }
    }

    static interface AccessibilityChecker {
        boolean isAccessibilityEnabled(AccessibilityManager accManager);
    }

    static class AccessibilityHelperBase implements AccessibilityChecker {
        @Override
        public boolean isAccessibilityEnabled(AccessibilityManager accManager) {
            // Below API 14 the manager is never touched, so any argument, null included, yields
            // false.
            return false;
        }
    }

    static final class AccessibilityHelperApi14 extends AccessibilityHelperBase {
        @Override
        public boolean isAccessibilityEnabled(AccessibilityManager accManager) {
            return TouchExplorationChecker.isTouchExplorationEnabled(accManager);
        }
    }

    public static boolean isAccessibilityEnabled(AccessibilityManager accManager) {
        return delegate.isAccessibilityEnabled(accManager);
    }
}
