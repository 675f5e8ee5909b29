/*
 * Per-provider settings for the social login screen: an availability check, an error-dialog map,
 * button and label styles, an event name, a view id, a provider name and spacer view ids. create
 * builds one option each for Weibo, Google and Facebook. It keys each option by the same string it
 * stores as providerName and returns them through a ProviderLookup. Only the Google availability
 * check receives the remote ad config and the context.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.R;
import net.brasaro.android.activity.social.ButtonStyles;
import net.brasaro.android.activity.social.FacebookAvailability;
import net.brasaro.android.activity.social.FacebookErrorDialogs;
import net.brasaro.android.activity.social.GoogleAvailability;
import net.brasaro.android.activity.social.GoogleErrorDialogs;
import net.brasaro.android.activity.social.LabelStyles;
import net.brasaro.android.activity.social.SocialLoginAvailability;
import net.brasaro.android.activity.social.WeiboAvailability;
import net.brasaro.android.activity.social.WeiboErrorDialogs;
import net.brasaro.android.ads.AdRemoteConfig;

/**
 * Per-provider settings for the social login choice screen.
 */
public final class SocialLoginOption {

    /**
     * Availability object for the provider, such as WeiboAvailability.
     */
    public final SocialLoginAvailability loginAction;
    /**
     * create fills this with the provider's error-dialog map.
     */
    public final Map<Object, Object> sharedStyles;
    public final Map<Integer, Object> buttonStyles;
    public final Map<Integer, Object> labelStyles;
    /**
     * Event name string per provider, for example "LoginWithGoogle".
     */
    public final String eventName;
    /**
     * View id of the provider's login control, for example activity_login_facebook.
     */
    public final int titleId;
    public final String providerName;
    /**
     * Ids of spacer views tied to the provider; Facebook's array is empty.
     */
    public final int[] spacerIds;

    /**
     * Private, so options exist only as built by create.
     */
    private SocialLoginOption(SocialLoginAvailability loginAction, Map<Object, Object> sharedStyles, Map<Integer, Object> buttonStyles, Map<Integer, Object> labelStyles, String eventName, int titleId, String providerName, int[] spacerIds) {
        this.loginAction = loginAction;
        this.sharedStyles = sharedStyles;
        this.buttonStyles = buttonStyles;
        this.labelStyles = labelStyles;
        this.eventName = eventName;
        this.titleId = titleId;
        this.providerName = providerName;
        this.spacerIds = spacerIds;
    }

    /**
     * Builds a new map and new availability objects on every call. Map keys match each option's
     * providerName.
     */
    public static SocialLoginOptionLookup create(AdRemoteConfig adRemoteConfig, Context context) {
        Map<String, SocialLoginOption> map = new HashMap<String, SocialLoginOption>();
        map.put("Weibo", new SocialLoginOption(new WeiboAvailability(),
                WeiboErrorDialogs.weiboErrorMap,
                ButtonStyles.WEIBO,
                LabelStyles.WEIBO,
                "LoginWithWeibo",
                R.id.activity_login_weibo, "Weibo",
                new int[] {
                    R.id.login_choice_social_container_spacer_between_facebook_and_weibo
                }));
        map.put("Google", new SocialLoginOption(new GoogleAvailability(adRemoteConfig, context),
                GoogleErrorDialogs.googleErrorMap,
                ButtonStyles.GOOGLE,
                LabelStyles.GOOGLE,
                "LoginWithGoogle",
                R.id.activity_login_google_plus,
                "Google",
                new int[]{
                    R.id.login_choice_social_container_spacer_between_google_and_facebook
                }));
        map.put("Facebook", new SocialLoginOption(new FacebookAvailability(),
                FacebookErrorDialogs.facebookErrorMap,
                ButtonStyles.FACEBOOK,
                LabelStyles.FACEBOOK,
                "LoginWithFacebook",
                R.id.activity_login_facebook,
                "Facebook",
                new int[0]));
        return new ProviderLookup(map);
    }

    public interface SocialLoginOptionLookup {
        SocialLoginOption get(String providerName);
    }
}
