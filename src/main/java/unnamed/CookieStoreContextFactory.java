/*
 * Each call returns a new HTTP context carrying its own empty BasicCookieStore, so cookies
 * gathered in one context are not seen by requests run in another.
 */
package unnamed;

import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

final class CookieStoreContextFactory implements HttpContextFactory {
    @Override
    public final HttpContext createContext() {
        final HttpContext basicHttpContext = new BasicHttpContext();
        basicHttpContext.setAttribute(ClientContext.COOKIE_STORE, new BasicCookieStore());
        return basicHttpContext;
    }
}
