package net.brasaro.android;

/**
 * The app's pages on the social networks and its sign-up page, for one language and market: the
 * pages take both as query parameters, so each market reaches its own page in its language.
 */
public final class SocialLinks {
    private static final String BASE_URL = "http://www.travel.example/";

    private final String query;

    private SocialLinks(String language, String market) {
        this.query = "?locale=" + language + "&market=" + market;
    }

    public static SocialLinks forLocale(String language, String market) {
        return new SocialLinks(language, market);
    }

    public String getFacebookUrl() {
        return BASE_URL + "social/facebook" + query;
    }

    public String getTwitterUrl() {
        return BASE_URL + "social/twitter" + query;
    }

    public String getSignupUrl() {
        return BASE_URL + "signup" + query;
    }
}
