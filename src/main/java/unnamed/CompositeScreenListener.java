/*
 * Fans out each screen lifecycle callback to every registered listener, in the order they were
 * added, so one object can stand in for many. Listeners are only ever added, never removed. A
 * listener added twice receives each call twice. Arguments are passed through unchanged to each
 * listener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CompositeScreenListener implements ScreenLifecycleListener, ListenerRegistrar {

	/**
	 * Not synchronized. Adding a listener from inside a dispatched callback modifies the list
	 * while the for-each loop iterates, and the ArrayList iterator then throws
	 * ConcurrentModificationException.
	 */
	private final List<ScreenLifecycleListener> listeners = new ArrayList<ScreenLifecycleListener>();

	public CompositeScreenListener() {
	}

	@Override
	public final void addListener(ScreenLifecycleListener listener) {
		listeners.add(listener);
	}

	@Override
	public final void onArguments(ExtraBundle extras) {
		for (ScreenLifecycleListener listener : listeners) {
			listener.onArguments(extras);
		}
	}

	@Override
	public final void onViewCreated(ViewFinder finder, ExtraBundle state) {
		for (ScreenLifecycleListener listener : listeners) {
			listener.onViewCreated(finder, state);
		}
	}

	@Override
	public void onBind() {
		for (ScreenLifecycleListener listener : listeners) {
			listener.onBind();
		}
	}

	@Override
	public void onUnbind() {
		for (ScreenLifecycleListener listener : listeners) {
			listener.onUnbind();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, IntentStore data) {
		for (ScreenLifecycleListener listener : listeners) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onShow() {
		for (ScreenLifecycleListener listener : listeners) {
			listener.onShow();
		}
	}

	@Override
	public void onHide() {
		for (ScreenLifecycleListener listener : listeners) {
			listener.onHide();
		}
	}
}
