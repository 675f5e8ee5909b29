package unnamed;

import android.content.Intent;

import java.util.Map;

/**
 * One sign-in provider (Facebook, Google, Weibo). A screen attaches itself before login so the
 * provider can start its sign-in from that screen and receive its activity result.
 */
public interface SocialProvider {
    void attach(ResultsContext resultsContext);

    void detach(ResultsContext resultsContext);

    void onActivityResult(ResultsContext resultsContext, int requestCode, int resultCode, Intent data);

    /**
     * Adds the provider's own entries to the login request's parameters and returns them.
     */
    Map<String, String> prepareParams(Map<String, String> params);

    void login(SocialLoginListener loginListener, SocialActionListener actionListener);

    void logout();

    /**
     * The provider's name as the account server knows it, e.g. "Facebook".
     */
    String getName();

    boolean supportsLogin();
}
