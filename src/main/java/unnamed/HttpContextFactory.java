package unnamed;

import org.apache.http.protocol.HttpContext;

/**
 * Makes a fresh context for each request; the search's cookies are put into it by HeaderInjector.
 */
public interface HttpContextFactory {
    HttpContext createContext();
}
