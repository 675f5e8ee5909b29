/*
 * Reflects a WebView's load progress in a progress bar. The bar shows the current value while
 * progress is under 100 and is set to GONE at 100 or more.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class ProgressBarChromeClient extends WebChromeClient {
    private final ProgressBar progressBar;

    public ProgressBarChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100) {
            // GONE also frees the bar's layout space. The next report under 100 makes it visible
            // again.
            this.progressBar.setVisibility(View.GONE);
            return;
        }
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBar.setProgress(newProgress);
    }
}
