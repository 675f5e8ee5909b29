/*
 * Static factories that build the package-private strategy and builder implementations, so callers
 * outside this package work only through the interfaces.
 */
package net.brasaro.android.view;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.FrameLayout;

public final class VisibilityStrategies {

    public static VisibilityStrategy createViewStrategy(View view, ViewTranslator translator) {
        return new ViewVisibilityStrategy(view, translator);
    }

    public static VisibilityStrategy createActionBarStrategy(ActionBar actionBar) {
        return new ActionBarVisibilityStrategy(actionBar);
    }

    public static TranslateStrategyBuilder createTranslateStrategyBuilder() {
        return new TranslateStrategyBuilderImpl();
    }

    /**
     * bigHeight becomes the strategy's shown height and smallHeight its hidden height.
     */
    public static VisibilityStrategy createFrameLayoutStrategy(FrameLayout layout, int bigHeight, int smallHeight) {
        return new FrameLayoutHeightStrategy(layout, bigHeight, smallHeight);
    }
}
