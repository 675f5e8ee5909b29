/*
 * Wraps the platform AccessibilityManager, fetched once from the given Context, and asks it afresh
 * on each isEnabled call whether accessibility is currently on.
 */
package unnamed;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

public final class AccessibilityChecker {

    private final AccessibilityManager accessibilityManager;

    public AccessibilityChecker(Context context) {
        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    public boolean isEnabled() {
        return accessibilityManager.isEnabled();
    }
}
