package unnamed;

/**
 * Posted on the analytics bus when the app starts; the first-launch listener logs it only on the
 * app's first launch.
 */
public final class FirstLaunchEvent {
}
