package unnamed;

/**
 * Builds the HttpContextFactory a SearchTask uses.
 */
public final class HttpContextFactoryBuilder {
    public HttpContextFactory build() {
        return new CookieStoreContextFactory();
    }
}
