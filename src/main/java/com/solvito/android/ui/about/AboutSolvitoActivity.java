/*
 * Shows the developer information screen, and its click handlers open the developer's web page or
 * start a new email to the contact address.
 */
package com.solvito.android.ui.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solvito.android.ui.activity.SolvitoBaseActivity;
import net.brasaro.android.R;

/**
 * Activity for displaying information about the app's developer
 *
 */
public class AboutSolvitoActivity extends SolvitoBaseActivity {

    @Override
    protected final String getTitleText() {
        return getResources().getString(R.string.about_solvito_title);
    }

    @Override
    protected final void setupViews() {
        super.setupViews();
        // super.setupViews must run so the check in SolvitoBaseActivity's onCreate passes; it also
        // applies the action bar title from getTitleText.
        setContentView(R.layout.about_solvito);
    }

    public void webClicked(View v) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_solvito_full_url)));
        startActivity(myIntent);
    }

    public void contactClicked(View v) {
        // A mailto URI sent with ACTION_SENDTO opens an email app already addressed to the contact
        // address.
        Intent myIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", getString(R.string.about_solvito_contact_email), null));
        startActivity(myIntent);
    }
}
