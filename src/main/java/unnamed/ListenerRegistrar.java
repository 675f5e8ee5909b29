/*
 * Accepts screen lifecycle listeners for later callback dispatch.
 */
package unnamed;

public interface ListenerRegistrar {

	void addListener(ScreenLifecycleListener listener);
}
