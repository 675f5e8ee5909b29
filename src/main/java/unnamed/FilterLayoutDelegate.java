package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.utility.OverflowWatcher.OverflowCallback;
import net.brasaro.android.view.Condition;

public final class FilterLayoutDelegate implements DialogDelegate {
    private final ViewGroup container;
    private final int heightOffset;
    private final Condition featureFlags;

    public FilterLayoutDelegate(ViewGroup container, int heightOffset, Condition featureFlags) {
        this.container = container;
        this.heightOffset = heightOffset;
        this.featureFlags = featureFlags;
    }

    /**
     * Returns the OverflowCallback chosen by the feature flags.
     */
    @Override
    public final Object get() {
        return createScrollListener();
    }

    public final OverflowCallback createScrollListener() {
        if (this.featureFlags.isMet()) {
            return new ContainerResetScrollListener(this.container, this.heightOffset);
        }
        return new NoOpScrollListener();
    }

    /**
     * Used when the flags are off. It leaves the container untouched and returns false.
     */
    static final class NoOpScrollListener implements OverflowCallback {
        @Override
        public final boolean onMeasured(View v, int keyboardHeight, int callbackInvocationCount) {
            return false;
        }
    }

    static final class ContainerResetScrollListener implements OverflowCallback {
        private final ViewGroup container;
        private final int heightOffset;

        ContainerResetScrollListener(ViewGroup container, int heightOffset) {
            this.container = container;
            this.heightOffset = heightOffset;
        }

        /**
         * Replaces the container's children with a single zero-width spacer of height heightOffset
         * plus keyboardHeight. For example, 20 + 300 gives 320. It always returns false. A spacer
         * already of that height is kept, so the relayout it causes does not reset it again.
         */
        @Override
        public final boolean onMeasured(View v, int keyboardHeight, int callbackInvocationCount) {
            if (this.container.getChildCount() == 1
                    && this.container.getChildAt(0).getLayoutParams().height == this.heightOffset + keyboardHeight) {
                return false;
            }
            this.container.removeAllViews();
            this.container.addView(new View(v.getContext()), new FrameLayout.LayoutParams(0, this.heightOffset + keyboardHeight));
            return false;
        }
    }
}
