package net.brasaro.android.activity.social;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.R;
import net.brasaro.android.ui.dialog.SocialLoginInjectedDialogs;

/**
 * For each provider, the dialog (by tag) that shows the email taken for the log-in, under the
 * label of its try-again button.
 */
public final class LabelStyles {
    public static final Map<Integer, Object> FACEBOOK = labels(SocialLoginInjectedDialogs.tagF);
    public static final Map<Integer, Object> GOOGLE = labels(SocialLoginInjectedDialogs.tagG);
    public static final Map<Integer, Object> WEIBO = labels(SocialLoginInjectedDialogs.tagW);

    private LabelStyles() {
    }

    private static Map<Integer, Object> labels(String injected) {
        Map<Integer, Object> labels = new HashMap<Integer, Object>();
        labels.put(R.string.screen_login_dialog_error_button_try_again, injected);
        return labels;
    }
}
