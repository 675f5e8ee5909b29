package net.brasaro.android;

import net.brasaro.android.api.ServiceEndpoints;

/**
 * The app's web pages for one market and language, under the service's base URL: the pages take
 * both as query parameters.
 */
public final class WebLinks {
    private final String query;

    private WebLinks(String market, String language) {
        this.query = "?locale=" + language + "&market=" + market;
    }

    public static WebLinks forLocale(String market, String language) {
        return new WebLinks(market, language);
    }

    /**
     * The page that shows the home-screen widget.
     */
    public String getWidgetPageUrl() {
        String base = ServiceEndpoints.getInstance().getBaseUrl();
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return base + "widget" + query;
    }
}
