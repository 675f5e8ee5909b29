package net.brasaro.social;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.HttpContext;

/**
 * Request contexts with their own cookie store: cookies set on a context are sent with the request,
 * and the cookies a response sets can be read from it afterwards.
 */
class CookieContextProvider {
    HttpContext newContext() {
        HttpClientContext context = HttpClientContext.create();
        context.setCookieStore(new BasicCookieStore());
        return context;
    }

    void setCookie(HttpContext context, String name, String value, String domain) {
        BasicClientCookie cookie = new BasicClientCookie(name, value);
        cookie.setDomain(domain);
        cookie.setPath("/");
        HttpClientContext.adapt(context).getCookieStore().addCookie(cookie);
    }

    /**
     * The value of the named cookie, or null.
     */
    String getCookie(HttpContext context, String name) {
        CookieStore store = HttpClientContext.adapt(context).getCookieStore();
        for (Cookie cookie : store.getCookies()) {
            if (cookie.getName().equals(name)) {
                return cookie.getValue();
            }
        }
        return null;
    }
}
