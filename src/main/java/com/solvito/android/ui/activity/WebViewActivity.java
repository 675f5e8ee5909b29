/*
 * Shows a web page given by the EXTRA_URL_TO_LOAD intent extra in a WebView with JavaScript on,
 * turning tel: links into a dialer launch or, when no app can dial, a dialog showing the number.
 * PhoneLinkWebViewClient stores the pending number and asks the activity to show dialog 101; the
 * activity reads the number back when preparing that dialog and saves it in its instance state.
 * Load errors blank the page and show dialog 102. The back key steps through the WebView's history
 * first.
 */
package com.solvito.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvito.android.ui.ActionBar;
import net.brasaro.android.R;

public class WebViewActivity extends Activity {

    private ActionBar actionBar;
    private WebView webView;
    private String url;
    private String errorMessage;
    private PhoneLinkWebViewClient client;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No default is supplied, so a missing extra leaves url null.
        url = (String) getIntent().getSerializableExtra("EXTRA_URL_TO_LOAD");

        setContentView(R.layout.webview);
        // This is the app's own ActionBar view from the layout, not the platform action bar.
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setVisibility(View.VISIBLE);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(getWebViewClient());
        // A saved state restores the WebView's history and page instead of reloading the start
        // URL.
        if (savedInstanceState != null) {
            // Restore previous navigation state in WebView
            webView.restoreState(savedInstanceState);
        } else {
            // Load initial page
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // errorMessage holds the pending phone number, not an error text, whatever the key and
        // field names suggest.
        outState.putSerializable("STATE_PHONE_NUMBER_FAILED_TO_FIND_INTENT", errorMessage);
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            errorMessage = (String) savedInstanceState.get("STATE_PHONE_NUMBER_FAILED_TO_FIND_INTENT");
            // Handing the number back to the client lets a recreated dialog 101 show it again.
            if (errorMessage != null) {
                getWebViewClient().setPendingPhoneNumber(errorMessage);
            }
        }
    }

    /**
     * Created once and reused, so onCreate and onRestoreInstanceState act on the same client.
     */
    private PhoneLinkWebViewClient getWebViewClient() {
        if (client == null) {
            client = new PhoneLinkWebViewClient(this);
        }

        return client;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves within the page history while there is any; only after that does the default
        // handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Let the default system behavior handle the key
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog d;
        switch (id) {
            // The message set here is replaced in onPrepareDialog every time the dialog is shown.
            case 101:
                d = new AlertDialog.Builder(this)
                        .setMessage(errorMessage)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).create();
                break;
            case 102:
                d = new AlertDialog.Builder(this)
                        .setMessage(R.string.web_view_error_loading_message)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).create();
                break;
            default:
                d = super.onCreateDialog(id);
                break;
        }
        return d;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 101:
                // Copies the client's pending number into errorMessage so it is also saved with
                // the instance state.
                errorMessage = getWebViewClient().getPendingPhoneNumber();
                ((AlertDialog) dialog).setMessage(errorMessage);
                break;
            default:
                super.onPrepareDialog(id, dialog);
                break;
        }
    }

    public static final class PhoneLinkWebViewClient extends WebViewClient {
        private String pendingPhoneNumber;
        private Activity activity;

        public PhoneLinkWebViewClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean processed = false;

            // Only tel: URLs are intercepted; returning false for the others lets the WebView load
            // them itself.
            if (url != null && url.startsWith("tel:")) {
                processed = true;
                Intent dialerIntent = new Intent();
                dialerIntent.setAction(Intent.ACTION_VIEW);
                dialerIntent.setData(Uri.parse(url));

                // resolveActivity returns null when no installed app handles the intent; the
                // number kept is then everything after the first colon, for example tel:123 gives
                // 123.
                if (dialerIntent.resolveActivity(activity.getPackageManager()) == null) {
                    // No app can handle the number, so show it in a dialog instead
                    pendingPhoneNumber = url.substring(url.indexOf(":") + 1, url.length());
                    activity.showDialog(101);
                } else {
                    activity.startActivity(dialerIntent);
                }
            }

            return processed;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Clear the page before showing the error dialog
            view.loadData("", "text/html", "UTF-8");

            // Dialog 102 shows the fixed loading-error message resource.
            activity.showDialog(102);
        }

        public final void setPendingPhoneNumber(String errorMessage) {
            pendingPhoneNumber = errorMessage;
        }

        public final String getPendingPhoneNumber() {
            return pendingPhoneNumber;
        }
    }
}
