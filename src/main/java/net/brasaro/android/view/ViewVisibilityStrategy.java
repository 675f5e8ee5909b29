/*
 * Adapts a ViewTranslator to the visibility strategy interface: show slides the fixed view in, and
 * hide slides it out, using whatever directions and timing the translator carries.
 */
package net.brasaro.android.view;

import android.view.View;

/**
 * Hides and shows a view using a given translator.
 */
final class ViewVisibilityStrategy implements VisibilityStrategy {

    private final View view;
    private final ViewTranslator translator;

    ViewVisibilityStrategy(View view, ViewTranslator translator) {
        this.view = view;
        this.translator = translator;
    }

    @Override
    public final void show() {
        translator.slideIn(view);
    }

    @Override
    public final void hide() {
        translator.slideOut(view);
    }
}
