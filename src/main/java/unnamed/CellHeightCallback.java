/*
 * Handles the measurement of the first itinerary cell. Under the adapter's lock, it stores the
 * cell width and height, derives how many rows go between ads so that they fall about two viewport
 * heights apart, and re-runs insertAds. It returns true only when it has taken the measurement.
 */
package unnamed;

import android.view.View;

import net.brasaro.android.utility.OverflowWatcher;

final class CellHeightCallback implements OverflowWatcher.OverflowCallback {
    final AdInterleavedAdapter adapter;

    CellHeightCallback(AdInterleavedAdapter adapter2) {
        this.adapter = adapter2;
    }

    @Override
    public final boolean onMeasured(View view, int height, int width) {
        boolean length;
        synchronized (this.adapter.lock) {
            // Declines a repeat measurement, and any measurement that arrives before the viewport
            // height is set.
            if (this.adapter.cellHeight != -1 || this.adapter.viewportHeight == -1) {
                length = false;
            } else {
                this.adapter.adWidth = width;
                String tag = AdInterleavedAdapter.TAG;
                String.format("cell height(%d)", Integer.valueOf(height));
                this.adapter.cellHeight = height;
                // Rounds up (viewport × 2) / cell height; for example, a viewport of 1000 and a
                // cell of 150 give ceil(13.33) = 14.
                this.adapter.viewsBetweenAds = (int) Math.ceil((float) (this.adapter.viewportHeight * 2) / this.adapter.cellHeight);
                String tag2 = AdInterleavedAdapter.TAG;
                new StringBuilder("viewsBetweenEachAdvert = ").append(this.adapter.viewsBetweenAds);
                this.adapter.insertAds(this.adapter.viewsBetweenAds);
                length = true;
            }
        }
        return length;
    }
}
