/*
 * Reads three base URLs and the version name from AppConfig once, then combines the version name
 * with the Android version into a User-Agent.
 */
package unnamed;

public final class HttpConfigImpl implements HttpConfig {

    private final String[] urls;
    private final String versionName;
    private final String androidVersion;

    public HttpConfigImpl(AppConfig appConfig, String androidVersion) {
        // The order is fixed as main, China, then test URL; getBaseUrls returns this same array on
        // every call.
        this.urls = new String[] {appConfig.getString("baseUrl"), appConfig.getString("chinaBaseUrl"), appConfig.getString("baseTestUrl")};
        this.versionName = appConfig.getString("versionName");
        this.androidVersion = androidVersion;
    }

    @Override
    public final String[] getBaseUrls() {
        return urls;
    }

    @Override
    public final String getUserAgent() {
        // For example, version name X and Android version Y give "FlightApp/X ApacheHttp/4.0
        // Android/Y".
        return "FlightApp/" + versionName + " ApacheHttp/4.0 Android/" + androidVersion;
    }
}
