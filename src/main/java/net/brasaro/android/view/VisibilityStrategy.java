/*
 * Two callbacks that make some piece of UI appear or disappear.
 */
package net.brasaro.android.view;

public interface VisibilityStrategy {
    void show();

    void hide();
}
