/*
 * A gate that lets the first canProceed call through and refuses later ones until onResume or
 * onPrepareDialog resets it.
 */
package unnamed;

import android.app.Dialog;

final class RunOnceGuard extends ActivityLifecycleBase implements ActionGate {

    private boolean fired;

    public RunOnceGuard() {
        fired = false;
    }

    @Override
    public boolean canProceed() {
        // Example: after a reset, calls return true, then false, false, until the next reset.
        boolean result = !fired;
        fired = true;
        return result;
    }

    @Override
    public void onResume() {
        fired = false;
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        fired = false;
    }
}
