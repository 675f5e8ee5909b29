package net.brasaro.android.activity.social;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.R;
import net.brasaro.android.ui.dialog.SocialLoginBadRequestDialogs;
import net.brasaro.android.ui.dialog.SocialLoginConflictDialogs;
import net.brasaro.android.ui.dialog.SocialLoginInvalidEmailDialogs;
import net.brasaro.android.ui.dialog.SocialLoginUnconfirmedEmailDialogs;

/**
 * For each provider, the dialog (by tag) that carries each of the log-in's buttons, keyed by the
 * button's label: try again and register on the bad-request dialog, resend on the unconfirmed
 * email dialog, log in on the conflict dialog, OK on the dialog telling that the provider gave no
 * usable email.
 */
public final class ButtonStyles {
    public static final Map<Integer, Object> FACEBOOK = buttons(SocialLoginBadRequestDialogs.tagF,
            SocialLoginUnconfirmedEmailDialogs.tagF, SocialLoginConflictDialogs.tagF, SocialLoginInvalidEmailDialogs.tagF);
    public static final Map<Integer, Object> GOOGLE = buttons(SocialLoginBadRequestDialogs.tagG,
            SocialLoginUnconfirmedEmailDialogs.tagG, SocialLoginConflictDialogs.tagG, SocialLoginInvalidEmailDialogs.tagG);
    public static final Map<Integer, Object> WEIBO = buttons(SocialLoginBadRequestDialogs.tagW,
            SocialLoginUnconfirmedEmailDialogs.tagW, SocialLoginConflictDialogs.tagW, SocialLoginInvalidEmailDialogs.tagW);

    private ButtonStyles() {
    }

    private static Map<Integer, Object> buttons(String badRequest, String unconfirmed, String conflict, String noEmail) {
        Map<Integer, Object> buttons = new HashMap<Integer, Object>();
        buttons.put(R.string.screen_login_dialog_error_button_try_again, badRequest);
        buttons.put(R.string.screen_facebook_login_dialog_error_register, badRequest);
        buttons.put(R.string.screen_login_dialog_error_button_resend_link, unconfirmed);
        buttons.put(R.string.screen_register_dialog_success_positive, conflict);
        buttons.put(R.string.screen_login_dialog_error_button_ok, noEmail);
        return buttons;
    }
}
