/*
 * Creates a run-once gate and registers it with the menu registrar before returning it.
 */
package unnamed;

public final class RunOnceGuards  {

    public static ActionGate createRunOnce(MenuRegistrar menu) {
        ActionGate runOnce = new RunOnceGuard();
        menu.register((ActivityLifecycleBase)runOnce);
        return runOnce;
    }
}
