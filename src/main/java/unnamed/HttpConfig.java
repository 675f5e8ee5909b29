/*
 * Declares the base URLs and the User-Agent string for HTTP requests.
 */
package unnamed;

public interface HttpConfig {
    public abstract String[] getBaseUrls();

    public abstract String getUserAgent();
}
