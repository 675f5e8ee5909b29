/*
 * A slot that hosts ad views and works out which ad point to request for the given display
 * metrics.
 */
package net.brasaro.android.ads;

import android.util.DisplayMetrics;
import android.view.View;

public interface AdContainer {
    AdPoint getAdPoint(final DisplayMetrics metrics);

    void removeAll();

    void attachView(View view);

    void addView(View view);
}
