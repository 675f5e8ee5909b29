/*
 * Contract for checking and recording whether the first launch has been handled.
 */
package unnamed;

public interface FirstLaunchStore {
    boolean isFirstLaunch();

    void markLaunched();
}
