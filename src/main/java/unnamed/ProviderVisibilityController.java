package unnamed;

import android.view.View;

/**
 * Hides the spacer views of the Weibo and Google login options
 * depending on which login providers are available.
 */
public final class ProviderVisibilityController extends ScreenLifecycleAdapter {
    private final SocialLoginOption.SocialLoginOptionLookup providers;

    private ViewFinder rootView;

    public ProviderVisibilityController(SocialLoginOption.SocialLoginOptionLookup socialLoginLookup) {
        super();
        this.providers = socialLoginLookup;
    }

    @Override
    public void onViewCreated(ViewFinder viewFinder, ExtraBundle extraBundle) {
        this.rootView = viewFinder;

        // The "Google", "Weibo" and "Facebook" entries must all exist, because their fields are
        // read without null checks.
        SocialLoginOption google = providers.get("Google");
        SocialLoginOption weibo = providers.get("Weibo");

        boolean showWeibo = weibo.loginAction.isAvailable();
        boolean showFacebook = providers.get("Facebook").loginAction.isAvailable();
        boolean showGoogle = google.loginAction.isAvailable();

        // Hide Weibo's spacers unless both Weibo and Facebook are available.
        if (!showWeibo || !showFacebook) {
            for (int id : weibo.spacerIds) {
                hideView(id);
            }
        }

        // Hide Google's spacers if Google is unavailable or neither Weibo nor Facebook is.
        if (!showGoogle || (!showWeibo && !showFacebook)) {
            for (int id : google.spacerIds) {
                hideView(id);
            }
        }
    }

    private void hideView(int id) {
        View viewToHide = rootView.findView(id);

        // Ids missing from the layout are skipped.
        if (viewToHide != null) {
            viewToHide.setVisibility(View.GONE);
        }
    }
}
