/*
 * Stand-in for the scrolling listener of the kankan "android-wheel" WheelView (no package
 * registry serves the library), under the short name the app's code calls: a(wheel) runs when
 * the user has finished moving the wheel.
 */
package kankan.wheel.widget;

public interface b {
    void a(WheelView wheel);
}
