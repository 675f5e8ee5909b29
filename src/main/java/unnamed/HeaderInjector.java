package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.HttpContext;

/**
 * Keeps the cookies of each search (by search id) across its requests, so every poll of a session
 * goes back with what the server set on the first answer.
 */
public final class HeaderInjector {
    private final Map<String, CookieStore> stores = new ConcurrentHashMap<String, CookieStore>();

    public void injectRequestHeaders(String searchId, HttpContext context) {
        CookieStore store = stores.get(searchId);
        if (store == null) {
            store = new BasicCookieStore();
            stores.put(searchId, store);
        }
        context.setAttribute(HttpClientContext.COOKIE_STORE, store);
    }

    public void injectResponseHeaders(String searchId, HttpContext context) {
        Object store = context.getAttribute(HttpClientContext.COOKIE_STORE);
        if (store instanceof CookieStore) {
            stores.put(searchId, (CookieStore) store);
        }
    }
}
