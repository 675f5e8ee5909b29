/*
 * Declares cookie storage grouped by UUID: read a group, add one CookieInfo to it, or clear it.
 */
package unnamed;

import java.util.Collection;
import java.util.UUID;

import net.brasaro.android.api.model.CookieInfo;

public interface SessionCookieStore {
    Collection<CookieInfo> getCookies(UUID cookieId);

    void putCookie(UUID cookieId, CookieInfo cookieInfo);

    void clearCookies(UUID cookieId);
}
