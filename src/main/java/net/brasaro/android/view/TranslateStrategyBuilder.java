/*
 * Declares a fluent builder for ViewTranslator instances; each setter returns the builder for
 * chaining, and build produces a translator from the chosen directions, height, view and enabled
 * flag.
 */
package net.brasaro.android.view;

import android.view.View;

public interface TranslateStrategyBuilder {

    public static enum Direction {
        UP, DOWN
    }

    public TranslateStrategyBuilder enable();

    public TranslateStrategyBuilder setHeight(int height);

    public TranslateStrategyBuilder setView(View view);

    public TranslateStrategyBuilder disable();

    public TranslateStrategyBuilder setDefaultDirections();

    public TranslateStrategyBuilder setDirectionsDown();

    public ViewTranslator build();
}
