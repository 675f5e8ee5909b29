package unnamed;

import org.apache.http.cookie.SetCookie2;

import net.brasaro.android.api.model.CookieInfo;

/**
 * Turns a kept cookie into the HTTP client's cookie.
 */
public interface CookieFactory {
    SetCookie2 createCookie(CookieInfo cookieInfo);
}
