/*
 * On view creation, builds the disclaimer from two link labels and hands it to a TextLinkView.
 * Each label is registered as a link that opens the matching page through the navigator. It also
 * sets the "or" separator text in upper case. Nothing is cached, so the lookups and bindings
 * repeat on every onViewCreated call.
 */
package unnamed;

import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.api.delegates.Action;
import net.brasaro.android.ui.TextLinkView;

/**
 * Binds the terms of use and privacy policy links of the social login screen.
 */
public final class SocialLoginTermsPresenter extends ScreenLifecycleAdapter {
    
    private ResourceProvider strings;
    private TextLinkView linkBinder;
    SocialLoginNavigator navigator;

    public SocialLoginTermsPresenter(ResourceProvider strings, SocialLoginNavigator navigator, TextLinkView linkBinder) {
        this.strings = strings;
        this.navigator = navigator;
        this.linkBinder = linkBinder;
    }

    @Override
    public void onViewCreated(ViewFinder finder, ExtraBundle state) {
        final String termsAndConditions = strings.getString(R.string.screen_register_links_terms_of_use);
        final String privacyPolicy = strings.getString(R.string.screen_register_links_privacy_policy);
        // Both labels are format arguments and link texts, so each link covers exactly the label
        // inserted into the disclaimer.
        String content = strings.getString(R.string.social_login_disclaimer, termsAndConditions, privacyPolicy);
        linkBinder.setTextView((TextView) finder.findView(R.id.social_terms_of_use_and_privacy));
        linkBinder.setPlainText(content);
        linkBinder.setLinkText(termsAndConditions, new Action() {
            @Override
            public void execute() {
                navigator.openTermsOfUse();
            }
        });
        linkBinder.setLinkText(privacyPolicy, new Action() {
            @Override
            public void execute() {
                navigator.openPrivacyPolicy();
            }
        });

        ((TextView) finder.findView(R.id.screen_login_text_link_or))
                .setText(strings.getString(R.string.screen_login_link_text_or).toUpperCase(), TextView.BufferType.NORMAL);
    }
}
