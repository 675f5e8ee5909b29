/*
 * Each callback only copies the tag field into a local variable and changes no view or state.
 */
package net.brasaro.android.view;

public final class LoggingVisibilityStrategy implements VisibilityStrategy {

    private String tag = "LoggerCallback";

    @Override
    public final void show() {
        String tag = this.tag;
    }

    @Override
    public final void hide() {
        String tag = this.tag;
    }

}
