/*
 * Builds an Apache HttpClient SetCookie2 from a CookieInfo, copying its name, value, ports, domain
 * and expiry.
 */
package unnamed;

import org.apache.http.cookie.SetCookie2;
import org.apache.http.impl.cookie.BasicClientCookie2;

import net.brasaro.android.api.model.CookieInfo;

public final class CookieFactoryImpl implements CookieFactory {
    @Override
    public final SetCookie2 createCookie(CookieInfo cookieInfo) {
        SetCookie2 temp = new BasicClientCookie2(cookieInfo.name, cookieInfo.value);
        // The path is always "/", whatever CookieInfo holds, so the cookie matches every path on
        // its domain.
        temp.setPath("/");
        temp.setPorts(cookieInfo.ports);
        temp.setDomain(cookieInfo.domain);
        temp.setExpiryDate(cookieInfo.expiryDate);
        return temp;
    }
}
