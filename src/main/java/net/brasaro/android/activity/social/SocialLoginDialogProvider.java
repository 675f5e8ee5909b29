/*
 * Picks a dialog's listeners by comparing its tag with the buttons map's values, keyed by button
 * label as ButtonStyles builds them. The checks run in order: try again, resend, log in, OK, and
 * the first match returns. In ButtonStyles the try-again and register labels hold the same
 * bad-request tag, so that dialog gets both listeners from one branch. A null or unmatched tag
 * gets DialogOptions.EMPTY.
 */
package net.brasaro.android.activity.social;

import android.content.DialogInterface;

import java.util.Map;

import net.brasaro.android.R;
import net.brasaro.android.ui.dialog.DialogOptions;
import net.brasaro.android.ui.dialog.DialogOptionsProvider;
import net.brasaro.android.utility.ActivityNavigatorImpl;
import net.brasaro.social.SocialSdk;

import unnamed.ItineraryActionHandler;

/**
 * The buttons of a provider's log-in dialogs: try again logs in with the provider again, register
 * opens the registration form, resend asks for the confirmation email again, log in opens the
 * email log-in, and OK on the no-email dialog opens the form that asks for the email.
 */
public final class SocialLoginDialogProvider implements DialogOptionsProvider {
    private final ActivityNavigatorImpl navigator;
    private final ItineraryActionHandler actions;
    private final SocialSdk socialSdk;
    private final Map<Integer, Object> buttons;

    public SocialLoginDialogProvider(ActivityNavigatorImpl navigator, ItineraryActionHandler actions, SocialSdk socialSdk,
                                     Map<Integer, Object> buttons) {
        this.navigator = navigator;
        this.actions = actions;
        this.socialSdk = socialSdk;
        this.buttons = buttons;
    }

    @Override
    public DialogOptions optionsFor(Object tag) {
        // Needed because every later check calls tag.equals; without it a null tag would throw.
        if (tag == null) {
            return DialogOptions.EMPTY;
        }
        // The bad-request dialog: its positive button retries the provider log-in through
        // handleClick, and its negative button opens SocialRegisterActivity.
        if (tag.equals(buttons.get(R.string.screen_login_dialog_error_button_try_again))) {
            return new DialogOptions.Builder().setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    actions.handleClick();
                }
            }).setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigator.launchActivity(SocialRegisterActivity.class);
                }
            }).build();
        }
        // Only a negative listener is set, so resending the confirmation email sits on the
        // unconfirmed-email dialog's negative button.
        if (tag.equals(buttons.get(R.string.screen_login_dialog_error_button_resend_link))) {
            return new DialogOptions.Builder().setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    socialSdk.resendConfirmationEmail();
                }
            }).build();
        }
        // The conflict dialog's positive button sends the user to the email log-in screen.
        if (tag.equals(buttons.get(R.string.screen_register_dialog_success_positive))) {
            return new DialogOptions.Builder().setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigator.launchActivity(SocialLoginActivity.class);
                }
            }).build();
        }
        // The no-email dialog's OK opens SocialEmailRegisterActivity, where the user types the
        // email the provider did not give.
        if (tag.equals(buttons.get(R.string.screen_login_dialog_error_button_ok))) {
            return new DialogOptions.Builder().setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigator.launchActivity(SocialEmailRegisterActivity.class);
                }
            }).build();
        }
        return DialogOptions.EMPTY;
    }
}
