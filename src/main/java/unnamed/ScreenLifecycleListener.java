/*
 * Screen lifecycle callbacks that CompositeScreenListener fans out and ScreenLifecycleAdapter
 * leaves empty.
 */
package unnamed;

public interface ScreenLifecycleListener {

	void onArguments(ExtraBundle extras);
	
	void onViewCreated(ViewFinder finder, ExtraBundle state);

	void onBind();

	void onUnbind();

	void onActivityResult(int requestCode, int resultCode, IntentStore data);

	void onShow();

	void onHide();
}
