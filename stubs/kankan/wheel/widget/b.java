/*
 * Stand-in for the change listener of the kankan "android-wheel" WheelView (no package registry
 * serves the library), under the short name the app's code calls: a(wheel) runs each time the
 * wheel's current item changes.
 */
package kankan.wheel.widget;

public interface b {
    void a(WheelView wheel);
}
