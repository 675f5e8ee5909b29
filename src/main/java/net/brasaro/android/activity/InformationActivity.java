/*
 * Shows the about screen: a description text, a version line, feedback and rating buttons, social
 * links and legal links, with most button presses logged to two analytics trackers before their
 * action. Screen pieces are added to the lifecycle dispatcher before super.onCreate. The
 * InformationView methods let a caller show or hide the email, rate and social sections once the
 * layout is inflated. Debug builds add menu items that open host and server-URL dialogs.
 * onCreateDialog builds each of these from its integer id, and the choices are written back to the
 * settings, the host config or the service endpoints, with the API restarted after endpoint
 * changes.
 */
package net.brasaro.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solvito.android.database.Point;
import com.solvito.android.ui.AppRater;
import com.solvito.android.ui.AutoResizeTextButton;
import com.solvito.android.ui.AutoResizeHelper;
import com.solvito.util.LogTags;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.SocialLinks;
import net.brasaro.android.activity.plugin.PluginActivity;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.AppConfig;
import net.brasaro.android.api.ApiRestarter;
import net.brasaro.android.api.ApplicationServices;
import net.brasaro.android.api.ServiceEndpoints;
import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.ui.DrawerControllerFactory;
import net.brasaro.android.utility.ActivityNavigatorImpl;

import unnamed.AppInfo;
import unnamed.Analytics;
import unnamed.DateFormatter;
import unnamed.BundleStore;
import unnamed.InformationView;
import unnamed.LegalLinkController;
import unnamed.LegalUrlProvider;
import unnamed.LocaleInfoImpl;
import unnamed.ModalExitTransition;
import unnamed.NavigationTracker;
import unnamed.AnalyticsDispatcher;
import unnamed.ResourceContext;
import unnamed.ServerConfig;
import unnamed.ServerHosts;
import unnamed.SearchComponentBuilder;
import unnamed.SettingsMenuItemFinishing;
import unnamed.WebViewLaunchAdapter;
import unnamed.ActivityEventListener;
import unnamed.ActivityViewHolder;

public class InformationActivity extends BrasaroFragmentActivity implements InformationView {

    private static final String LOG_TAG = LogTags.create("flightfinder", InformationActivity.class);

    /**
     * These ids are passed to showDialog and removeDialog and switched on in onCreateDialog, so
     * each value must stay distinct.
     */
    private static final int DIALOG_URL_PROMPT = 1432;
    private static final int DIALOG_URL_DEBUG_PROMPT = 1433;
    private static final int DIALOG_ORCHESTRATION_PROMPT = 1434;
    private static final int DIALOG_ORCHESTRATION_NOT_IN_LIST_PROMPT = 1435;
    private static final int DIALOG_ACCOUNT_HOST_PROMPT = 1436;
    private static final int DIALOG_ACCOUNT_NOT_IN_LIST_PROMPT = 1437;

    /**
     * Opens the terms and privacy pages. It is built in onCreate from the settings' language and
     * country, so the locale is fixed for the life of this instance.
     */
    private LegalLinkController hostConfig;

    @Override
    protected final String getTitleText() {
        return getString(R.string.menu_about);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The drawer layout holder is registered first among the dispatcher entries. The other
        // screen behaviours follow it.
        getLifecycleDispatcher().addEntry(new ActivityViewHolder(this, R.layout.activity_info_drawer));

        getLifecycleDispatcher().addEntry(
                DrawerControllerFactory.createDrawerController(this, getSupportActionBar(), R.string.menu_about));
        getLifecycleDispatcher().addEntry(new ModalExitTransition(this));
        getLifecycleDispatcher().addEntry(new SettingsMenuItemFinishing(this));
        // The page view is sent on every resume, not once per creation, so returning to this
        // screen counts again.
        getLifecycleDispatcher().addEntry(new ActivityEventListener(this) {
            @Override
            public void onResumed() {
                super.onResumed();
                AnalyticsDispatcher.getInstance().sendPageView("/info/");
            }
        });

        SettingsStore settings = SettingsStore.getRefreshedInstance();
        // The legal-link controller gets a navigator bound to this activity, a store over a fresh
        // empty Bundle, and a URL provider for the settings' locale.
        hostConfig = new LegalLinkController(new WebViewLaunchAdapter(
                        new ActivityNavigatorImpl(this),
                        new BundleStore(new Bundle())
                ),
                new LegalUrlProvider(new LocaleInfoImpl(new Locale(settings.getLanguage(), settings.getCountry()))));

        // super.onCreate runs last, after every dispatcher entry and the legal-link controller
        // exist.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected final void setupViews() {

        // The base views are set up first, so the lookups below find the inflated layout.
        super.setupViews();
        TextView descriptionTextView = (TextView) findViewById(R.id.info_description);

        // Chinese builds show a different description text. All other builds use the standard one.
        int id = ApplicationServices.getBuildFlags().isChineseBuild()
                ? R.string.info_description_new_china
                : R.string.info_description_new;
        StringBuilder description = new StringBuilder();
        description.append(getString(id));

        // Debug builds append a block with the build date, the translations date and the screen
        // size. A missing build date shows as "Unknown".
        if (ApplicationServices.getBuildFlags().isDebug()) {
            description.append("\n");
            description.append("\n--- Debug Information ---\n");
            description.append("\n");

            Date date = AppInfo.getBuildDate(this);
            String lastUpdated = date != null ? DateFormatter.format("dd/MM/yyyy HH:mm", date) : "Unknown";
            description.append("Build date: ").append(lastUpdated);
            description.append("\n").append("Translations updated date: ")
                    .append(AppConfig.getInstallInfo().getTranslationsUpdatedDate());
            Point screenSize = new ResourceContext(this).getScreenSize();
            // The cast truncates the size, so a width of 411.4 is shown as 411.
            description.append("\n").append("ScreenDP Width  =").append(String.valueOf((int) screenSize.getX()));
            description.append("\n").append("ScreenDP Height =").append(String.valueOf((int) screenSize.getY()));
        }

        descriptionTextView.setText(description.toString());
        SearchComponentBuilder.getInstance().build(this);

        AutoResizeTextButton termsButton = (AutoResizeTextButton) findViewById(R.id.info_terms_button);
        AutoResizeTextButton privacyButton = (AutoResizeTextButton) findViewById(R.id.info_privacy_button);
        termsButton.setText(getString(R.string.screen_register_links_terms_of_use));
        privacyButton.setText(getString(R.string.screen_register_links_privacy_policy));
        // Both legal buttons are given one shared text size so they look alike.
        AutoResizeHelper.matchTextSize(termsButton, privacyButton);

        TextView versionText = (TextView) findViewById(R.id.full_application_version);
        // Not every layout has this view, so the version line is only filled in when it is found.
        if (versionText != null) {
            StringBuilder versionString = new StringBuilder();
            PackageInfo nameInfo = AppInfo.getPackageInfo(this);
            // The version reads v, the version name, a dot, then the version code. For example,
            // name 3.2 and code 45 give "v3.2.45", and missing package info gives "v.-1".
            versionString.append("v")
                    .append(nameInfo != null ? nameInfo.versionName : "")
                    .append(".");
            PackageInfo codeInfo = AppInfo.getPackageInfo(this);
            versionString.append(codeInfo != null ? codeInfo.versionCode : -1);
            versionText.setText(versionString.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base menu is built first and the debug items are appended after it. The method
        // always returns true so the menu is shown.
        super.onCreateOptionsMenu(menu);
        // Server URL selection in Info screen only on debug builds
        if (ApplicationServices.getBuildFlags().isDebug()) {
            MenuInflater inflater = getMenuInflater();
            // This resource supplies menuitem_server_url, which onOptionsItemSelected handles. The
            // items added in code below handle their own clicks.
            inflater.inflate(R.menu.server_url, menu);

            // Manual server url option
            MenuItem menuItem1 = menu.add("Set Flightfinder Server URL Manual");
            menuItem1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    showDialog(DIALOG_URL_DEBUG_PROMPT);
                    return true;
                }
            });

            // Orchestration server url option
            MenuItem menuItem2 = menu.add("Set Orchestration Host");
            // A show-as-action value of 0 means never, so the item stays in the overflow menu.
            android.support.v4.view.MenuItemCompat.setShowAsAction(menuItem2, 0);
            menuItem2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    showDialog(DIALOG_ORCHESTRATION_PROMPT);
                    return true;
                }
            });


            MenuItem menuItem3 = menu.add("Set Account Host");
            android.support.v4.view.MenuItemCompat.setShowAsAction(menuItem3, 0);
            menuItem3.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    showDialog(DIALOG_ACCOUNT_HOST_PROMPT);
                    return true;
                }
            });

            // The last two debug items open separate screens instead of dialogs.
            MenuItem menuItem4 = menu.add( "Ad Configuration");
            menuItem4.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Intent adConfigIntent = new Intent(InformationActivity.this, AdConfigActivity.class);
                    startActivity(adConfigIntent);
                    return true;
                }
            });

            MenuItem menuItem5 = menu.add("Update Plugins");
            menuItem5.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Intent adConfigIntent = new Intent(InformationActivity.this, PluginActivity.class);
                    startActivity(adConfigIntent);
                    return true;
                }
            });
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = false;
        // Only the server-URL item is handled here. Every other item goes to the base class.
        switch (item.getItemId()) {
        case R.id.menuitem_server_url:
            showDialog(DIALOG_URL_PROMPT);
            retVal = true;
            break;

        default:
            retVal = super.onOptionsItemSelected(item);
            break;
        }

        return retVal;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The single-argument form delegates with an empty bundle, and the two-argument form does
        // not read it.
        return onCreateDialog(id, new Bundle());
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // An id not matched below leaves this null, and null is returned.
        AlertDialog dialog = null;
        AlertDialog.Builder builder;

        // Settings and host config are read each time a dialog is built. Dialogs closed with
        // removeDialog are rebuilt on their next showing and so reflect the current values.
        final SettingsStore settings = SettingsStore.getRefreshedInstance();

        LayoutInflater inflater = (LayoutInflater) InformationActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);

        ServerHosts hostSettngs = ServerConfig.getInstance();

        switch (id) {
        case DIALOG_ACCOUNT_HOST_PROMPT:
            // The current account host is expected to be in the list. The scan stops at the first
            // match, and that index becomes the pre-checked row. For example, hosts {a, b, custom}
            // with current b give row 1.
            final String[] accountHosts = hostSettngs.getAccountHosts();
            String currentAccountHost = hostSettngs.getAccountHost();
            int idx = 0;
            while (!accountHosts[idx].equals(currentAccountHost)) {
                idx++;
            }
            // Server prompt for debug builds
            builder = new AlertDialog.Builder(this).setTitle("Select Social Account HostName");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    InformationActivity.this.removeDialog(DIALOG_ACCOUNT_HOST_PROMPT);
                }
            });
            builder.setSingleChoiceItems(accountHosts, idx, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        String tag = LOG_TAG;
                        // The last row opens the free-text dialog instead of storing a host. With
                        // three rows, picking row 2 opens the prompt, while rows 0 and 1 are
                        // stored directly.
                        if (item == accountHosts.length - 1) {
                            // Show custom account host dialog
                            InformationActivity.this.showDialog(DIALOG_ACCOUNT_NOT_IN_LIST_PROMPT);
                        } else {
                            hostSettngs.setAccountHost(accountHosts[item]);
                        }
                        // removeDialog discards the managed dialog rather than hiding it, so the
                        // next opening rebuilds it with the new current host checked.
                        InformationActivity.this.removeDialog(DIALOG_ACCOUNT_HOST_PROMPT);
                    }
                }
            );
            dialog = builder.create();
            break;
        case DIALOG_ACCOUNT_NOT_IN_LIST_PROMPT:

            // This reuses the debug URL layout, and the field is prefilled from the settings'
            // custom base URL.
            final View minLayoutDialog = inflater.inflate(R.layout.dialog_url_debug_prompt,
                    (ViewGroup) findViewById(R.id.layout_root));
            final EditText accountTextEdit = (EditText) minLayoutDialog.findViewById(R.id.dialog_text);
            accountTextEdit.setText(settings.getDebugBaseUrlCustom());
            builder = new AlertDialog.Builder(this);
            builder.setView(minLayoutDialog);
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Cancelling discards both this prompt and the host list dialog.
                    InformationActivity.this.removeDialog(DIALOG_ACCOUNT_NOT_IN_LIST_PROMPT);
                    InformationActivity.this.removeDialog(DIALOG_ACCOUNT_HOST_PROMPT);
                }
            });
            // The account host is entered with its scheme, unlike the orchestration host prompt,
            // which asks for none.
            builder.setMessage("please specify the scheme, ie, https://");

            builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                    String customUrl = accountTextEdit.getText().toString();
                    // The text is stored exactly as typed.
                    hostSettngs.setAccountHost(customUrl);
                    InformationActivity.this.removeDialog(DIALOG_ACCOUNT_NOT_IN_LIST_PROMPT);
                }
            });

            dialog = builder.create();
            break;
        case DIALOG_ORCHESTRATION_PROMPT:

            // This follows the same scheme as the account list: the current host is expected in
            // the list and its index is pre-checked, and the last row opens free-text entry.
            final String[] orchestrationHosts = hostSettngs.getOrchestrationHosts();
            String currentHost = hostSettngs.getOrchestrationHost();
            int i = 0;
            while (!orchestrationHosts[i].equals(currentHost)) {
                i++;
            }
            // Server prompt for debug builds
            builder = new AlertDialog.Builder(this).setTitle("Select Orchestration URL");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    InformationActivity.this.removeDialog(DIALOG_ORCHESTRATION_PROMPT);
                }
            });
            builder.setSingleChoiceItems(orchestrationHosts, i, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        String tag = LOG_TAG;
                        if (item == orchestrationHosts.length - 1) {
                            // Show custom orchestration server dialog
                            InformationActivity.this.showDialog(DIALOG_ORCHESTRATION_NOT_IN_LIST_PROMPT);
                        } else {
                            hostSettngs.setOrchestrationHost(orchestrationHosts[item]);
                        }
                        InformationActivity.this.removeDialog(DIALOG_ORCHESTRATION_PROMPT);
                    }
                }
            );
            dialog = builder.create();
            break;
        case DIALOG_ORCHESTRATION_NOT_IN_LIST_PROMPT:

            final View orchestrationLayoutDialog = inflater.inflate(R.layout.dialog_url_debug_prompt,
                    (ViewGroup) findViewById(R.id.layout_root));
            final EditText orchestration = (EditText) orchestrationLayoutDialog.findViewById(R.id.dialog_text);
            orchestration.setText(settings.getDebugBaseUrlCustom());
            builder = new AlertDialog.Builder(this);
            builder.setView(orchestrationLayoutDialog);
            // The orchestration host is entered without a scheme.
            builder.setMessage("do not put in the http://");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // As with the account prompt, cancelling discards both the list and the
                    // free-text dialogs.
                    InformationActivity.this.removeDialog(DIALOG_ORCHESTRATION_PROMPT);
                    InformationActivity.this.removeDialog(DIALOG_ORCHESTRATION_NOT_IN_LIST_PROMPT);
                }
            });
            builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                    String customUrl = orchestration.getText().toString();
                    // The typed host is stored as entered, then the prompt is discarded.
                    hostSettngs.setOrchestrationHost(customUrl);
                    InformationActivity.this.removeDialog(DIALOG_ORCHESTRATION_NOT_IN_LIST_PROMPT);
                }
            });

            dialog = builder.create();
            break;
        case DIALOG_URL_PROMPT:
            // Server prompt for debug builds
            builder = new AlertDialog.Builder(this).setTitle("Select Flightfinder Server URL");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // These dialogs only dismiss, so the managed instance is kept and reused by
                    // later showDialog calls rather than rebuilt.
                    dialog.dismiss();
                }
            });
            // The checked row is the stored debug index into the configured base URL array.
            builder.setSingleChoiceItems(AppConfig.getEndpoints().getBaseUrls(),
                settings.getDebugBaseUrlIndex(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // The index is saved before getDebugEndpoint reads it. The endpoint
                        // override is then applied and the API restarted so requests use the new
                        // server.
                        settings.setDebugBaseUrlIndex(item);
                        ServiceEndpoints.getInstance().setOverride(settings.getDebugEndpoint());
                        ApiRestarter.forContext(InformationActivity.this).restart();
                        dialog.dismiss();
                    }
                }
            );
            dialog = builder.create();
            break;
        case DIALOG_URL_DEBUG_PROMPT:
            final View layout = inflater.inflate(R.layout.dialog_url_debug_prompt,
                    (ViewGroup) findViewById(R.id.layout_root));
            final EditText text = (EditText) layout.findViewById(R.id.dialog_text);
            // The field is prefilled with the last custom URL saved in settings.
            text.setText(settings.getDebugBaseUrlCustom());
            builder = new AlertDialog.Builder(this);
            builder.setView(layout);
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });

            builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                    String customUrl = text.getText().toString();
                    // The custom URL is saved to settings and also set directly as the endpoint
                    // override, then the API is restarted to pick it up.
                    settings.setDebugBaseUrlCustom(customUrl);
                    ServiceEndpoints.getInstance().setOverride(customUrl);
                    ApiRestarter.forContext(InformationActivity.this).restart();
                    dialog.dismiss();
                }
            });

            dialog = builder.create();
            break;
        }

        return dialog;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Menu key releases are tracked and then passed on unchanged.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            NavigationTracker.trackMenuPressed(UserContext.Info);
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        NavigationTracker.trackBackPressed(UserContext.Info);
        // Event parameters name this screen and its orientation. Any orientation other than
        // landscape, including portrait, is reported as "Not Landscape".
        Map<String, String> cd = new HashMap<String, String>();
        cd.put("ActivityName", "InformationActivity");
        cd.put("Orientation",
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "Landscape"
                        : "Not Landscape");
        AnalyticsTracker.trackEventWithParams("HardwareBackPressed", cd);
        // The base class runs last, so the back press is tracked before the activity leaves.
        super.onBackPressed();
    }

    public void onClickEmail(View v) {
        AnalyticsTracker.trackEvent("InfoFeedbackEmailSend");
        Analytics.trackEvent("Info", "Feedback", "Email");

        String[] recipient = { "android@flightfinder.example" };
        String subject = getResources().getString(R.string.info_feedback_title);

        // A send intent with a fixed recipient and the localized feedback subject lets the user
        // pick a mail app.
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipient);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        startActivity(emailIntent);
    }

    public void onClickRate(View v) {
        AnalyticsTracker.trackEvent("InfoRateAppSelected");
        Analytics.trackEvent("Info", "Rate", "Click");
        // Rating is handed to AppRater with this activity as context.
        AppRater.rate(this);
    }

    public void onClickTwitter(View v) {
        AnalyticsTracker.trackEvent("InfoTwitterSelected");
        Analytics.trackEvent("Info", "Link", "Twitter");
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The link is chosen by the language and market, not by the settings used for the legal
        // links.
        i.setData(Uri.parse(SocialLinks.forLocale(
                SettingsStore.getRefreshedInstance().getLanguageCode(),
                SettingsStore.getRefreshedInstance().getCountryCode()).getTwitterUrl()));

        startActivity(i);
    }

    public void onClickFacebook(View v) {
        AnalyticsTracker.trackEvent("InfoFacebookSelected");
        Analytics.trackEvent("Info", "Link", "Facebook");
        // The Facebook link is picked by language and country code in the same way as the Twitter
        // link.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(SocialLinks.forLocale(
                SettingsStore.getRefreshedInstance().getLanguageCode(),
                SettingsStore.getRefreshedInstance().getCountryCode()).getFacebookUrl()));
        startActivity(i);
    }

    public void onClickTerms(View v) {
        // This delegates to the controller built in onCreate, which opens the page in the locale
        // fixed there.
        this.hostConfig.openTermsOfService();
    }

    public void onClickPrivacy(View v) {
        this.hostConfig.openPrivacyPolicy();
    }

    @Override
    public final void showEmailButton() {
        // This and the following view callbacks look up their views by id, so they need the layout
        // from setupViews to be inflated first.
        View emailButton = findViewById(R.id.info_email_button);
        emailButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void setupEmailRateButtons() {
        AutoResizeTextButton emailButton = (AutoResizeTextButton) findViewById(R.id.info_email_button);
        AutoResizeTextButton rateButton = (AutoResizeTextButton) findViewById(R.id.info_rate_button);
        // The email and rate buttons are given one shared text size.
        AutoResizeHelper.matchTextSize(emailButton, rateButton);
    }

    @Override
    public final void hideRateButton() {
        View rateButton = findViewById(R.id.info_rate_button);
        // GONE removes the button from the layout, so the surrounding views close the gap rather
        // than leaving blank space.
        rateButton.setVisibility(View.GONE);
    }

    @Override
    public final void showRateButton() {
        View rateButton = findViewById(R.id.info_rate_button);
        rateButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideSocialMediaContainer() {
        View socialMediaContainer = findViewById(R.id.info_social_media_container);
        // Hiding the whole container removes both social buttons at once.
        socialMediaContainer.setVisibility(View.GONE);
    }

    @Override
    public final void hideEmailRateContainer() {
        View emailRateContainer = findViewById(R.id.info_email_rate_container);
        // This removes the email and rate buttons together with their container.
        emailRateContainer.setVisibility(View.GONE);
    }

    @Override
    public final void setupSocialButtons() {
        // The social labels are set before the sizes are matched, so the shared size fits the
        // final text.
        AutoResizeTextButton facebookButton = (AutoResizeTextButton) findViewById(R.id.info_facebook_button);
        facebookButton.setText(getString(R.string.about_brasaro_facebook));
        AutoResizeTextButton twitterButton = (AutoResizeTextButton) findViewById(R.id.info_twitter_button);
        twitterButton.setText(getString(R.string.about_brasaro_twitter));
        AutoResizeHelper.matchTextSize(facebookButton, twitterButton);

    }
}
