/*
 * Shows the URL from the EXTRA_URL_TO_LAUNCH extra in a WebView with JavaScript enabled, keeping
 * link navigation out of the view.
 */
package net.brasaro.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.brasaro.android.R;

import unnamed.ActivityViewHolder;

public class WebViewActivity extends BrasaroFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the layout entry is in the dispatcher when create is
        // dispatched.
        getLifecycleDispatcher().addEntry(new ActivityViewHolder(this, R.layout.activity_web_view));

        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void onPrepareViews(Bundle savedInstanceState) {
        super.onPrepareViews(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected final void setupViews() {
        super.setupViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        WebView webview = (WebView) findViewById(R.id.custom_webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app has handled the URL, so tapped links do
                // not load in the view; the loadUrl call below is not affected.
                return true;
            }
        });

        webview.loadUrl(getIntent().getStringExtra("EXTRA_URL_TO_LAUNCH"));
    }
}
