/*
 * Static wrapper that reports whether touch exploration is enabled on the given
 * AccessibilityManager.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

final class TouchExplorationChecker
{
    public static boolean isTouchExplorationEnabled(AccessibilityManager manager)
    {
        return manager.isTouchExplorationEnabled();
    }
}
