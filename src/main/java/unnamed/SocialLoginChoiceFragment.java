/*
 * Dialog fragment offering social login or registration. newInstance copies the email and
 * analytics category from settings into arguments, and onCreate reads the category back.
 * onCreateView creates a login option each for Weibo, Google and Facebook and adds three
 * presenters to the lifecycle host. While the fragment is resumed, the social registry can call it
 * back to open the register screen, the login screen or a URL. Both screens use request code 0,
 * and an OK result for that code finishes the host activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvito.util.StringUtils;

import net.brasaro.android.R;
import net.brasaro.android.ads.AdManager;
import net.brasaro.android.activity.DialogHost;
import net.brasaro.android.activity.DialogProvider;
import net.brasaro.android.activity.SettingsReader;
import net.brasaro.android.activity.social.SocialLoginActivity;
import net.brasaro.android.activity.social.SocialRegisterActivity;
import net.brasaro.android.ui.TextLinkHelper;
import net.brasaro.android.ui.dialog.DialogController;
import net.brasaro.android.ui.dialog.DialogOptionsProvider;
import net.brasaro.android.utility.ActivityHelper;
import net.brasaro.android.utility.ActivityNavigatorImpl;
import net.brasaro.social.SocialServiceRegistry;

public class SocialLoginChoiceFragment extends BaseLifecycleDialogFragment implements SocialLoginListener2
{
    /**
     * newInstance writes the argument with this key and onCreate reads it, so both must see the
     * same value.
     */
    public static String GA_EVENT_CATEGORY_KEY = "EXTRA_GA_EVENT_CATEGORY";
    private String category;
    /**
     * The host activity must implement DialogHost, or the cast fails on the first registration.
     * getActivity() is read at call time, not when the field is created.
     */
    private final DialogRegistrar dialogListener = new DialogRegistrar()
    {
        public final void register(final DialogOptionsProvider dialog)
        {
            ((DialogHost) getActivity()).showDialog2(dialog);
        }
    };

    /**
     * Fragment.instantiate creates the fragment through its no-argument constructor and sets these
     * arguments, which the framework keeps when it recreates the fragment.
     */
    public static Fragment newInstance(final Context context, final SettingsReader settings)
    {

        final Bundle args = new Bundle();
        args.putString("EXTRA_EMAIL", settings.getString("EXTRA_EMAIL"));
        args.putString(GA_EVENT_CATEGORY_KEY, settings.getString(GA_EVENT_CATEGORY_KEY));

        return Fragment.instantiate(context, SocialLoginChoiceFragment.class.getName(), args);
    }

    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments() is null if the fragment was not made through newInstance, and the call
        // then throws. When StringUtils.isEmpty reports the value empty, RegOrLogin is used.
        this.category = this.getArguments().getString(GA_EVENT_CATEGORY_KEY);
        if (StringUtils.isEmpty(this.category))
        {
            this.category = "RegOrLogin";
        }
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // Listeners must be added in this method, before onViewCreated, so that the base class
        // forwards the inflated view to them.
        final View result = inflater.inflate(R.layout.fragment_social_login_choice, container, false);

        final ResourceStrings strings = new ResourceStrings(getResources());
        final SocialLoginNavigator service = SocialServiceRegistry.getInstance().forObject(this);

        final DialogController dialog = ((DialogProvider) getActivity()).getDialog();
        // Options are looked up by provider name. The lookup is built from the ad provider and the
        // application context.
        final SocialLoginOption.SocialLoginOptionLookup options = SocialLoginOption.create(AdManager.getInstance().getAdProvider(), this.getActivity().getApplicationContext());

        final LoginViewFactory creator = ItineraryPresenterFactory.create(new LoginChoiceDelegate(this), this.getLifecycleHost(), this.dialogListener, SocialServiceRegistry.getInstance().getUserSettings(), new ActivityHelper(this.getActivity()), dialog, new ActivityNavigatorImpl(this.getActivity()));

        // Creation order is Weibo, Google, Facebook, and each option is tagged with the same
        // category.
        creator.create(options.get("Weibo"), this.category);
        creator.create(options.get("Google"), this.category);
        creator.create(options.get("Facebook"), this.category);

        // Both presenters share the ResourceStrings and the navigator, and each gets its own
        // TextLinkHelper.
        this.getLifecycleHost().addListener(new SocialLoginTermsPresenter(strings, service, new TextLinkHelper()));
        this.getLifecycleHost().addListener(new LoginChoicePresenter(service, dialog, strings, new TextLinkHelper()));
        // Receives the same options lookup that was used to create the three login views.
        this.getLifecycleHost().addListener(new ProviderVisibilityController(options));

        return result;
    }

    /**
     * openRegister and openLogin share request code 0, so success from either one finishes the
     * host activity. Any other code or result is only forwarded by the base class.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // if request successful
        if (requestCode == 0 && resultCode == Activity.RESULT_OK)
        {
            this.getActivity().finish();
        }
    }

    public void onResume()
    {
        super.onResume();
        // Registration lasts from resume to pause.
        SocialServiceRegistry.getInstance().register(this, SocialLoginListener2.class);
    }

    public void onPause()
    {
        // Unregisters before super.onPause, so registry callbacks stop before the lifecycle host
        // unbinds.
        SocialServiceRegistry.getInstance().unregister(this);
        super.onPause();
    }

    /**
     * The result returns through onActivityResult with request code 0.
     */
    public final void openRegister()
    {
        final Intent intent = new Intent(this.getActivity(), SocialRegisterActivity.class);
        this.startActivityForResult(intent, 0);
    }

    public final void openLogin()
    {
        final Intent intent = new Intent(this.getActivity(), SocialLoginActivity.class);
        this.startActivityForResult(intent, 0);
    }

    public final String getCategory()
    {
        return this.category;
    }

    /**
     * Throws ActivityNotFoundException when no installed app can view the parsed URI.
     */
    public final void openUrl(final String url)
    {
        final Intent openUrlIntent = new Intent();
        openUrlIntent.setAction(Intent.ACTION_VIEW);
        openUrlIntent.setData(Uri.parse(url));
        this.startActivity(openUrlIntent);
    }
}
