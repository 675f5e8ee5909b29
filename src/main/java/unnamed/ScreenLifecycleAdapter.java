/*
 * Gives every ScreenLifecycleListener callback an empty body, so subclasses override only what
 * they need. onArguments is final, so subclasses cannot react to arguments.
 */
package unnamed;

public class ScreenLifecycleAdapter implements ScreenLifecycleListener {

	@Override
	public final void onArguments(ExtraBundle extras) {
	}

	@Override
	public void onViewCreated(ViewFinder finder, ExtraBundle state) {
	}

	@Override
	public void onBind() {
	}

	@Override
	public void onUnbind() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, IntentStore data) {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}
}
