package net.brasaro.android.ads;

import android.view.View;

/**
 * One vendor's ad in a slot. It builds its view for the requested size and reports load results
 * to its load listener.
 */
public interface Ad {
    View createView(AdPoint adPoint) throws FailedToCreateAdView;

    void setLoadListener(AdLoadListener adLoadListener);

    String getVendorName();

    /**
     * True for ads loaded from a network, which can load again; the house ad is not.
     */
    boolean isRefreshable();

    void reload();

    void onPause();

    void onResume();

    void onDestroy();

    /**
     * The id logged with ad requests, failures and clicks: the vendor name.
     */
    default String getAdId() {
        return getVendorName();
    }

    /**
     * Network ads show a spinner until their first load result arrives; the house ad shows at
     * once.
     */
    default boolean showsLoadingIndicator() {
        return isRefreshable();
    }

    default void pause() {
        onPause();
    }

    default void resume() {
        onResume();
    }

    /**
     * Ads have no stop step of their own; pause and destroy cover their lifecycle.
     */
    default void stop() {
    }

    default void destroy() {
        onDestroy();
    }
}
