/*
 * Maps a LoginInfo to the login_id and login_method parameters after normalising it through the
 * extractor.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class LoginDetailsParamsMapper implements EventParamsMapper {
    private final LoginDetailsExtractor loginDetailsExtractor;

    public LoginDetailsParamsMapper(LoginDetailsExtractor loginDetailsExtractor) {

        this.loginDetailsExtractor = loginDetailsExtractor;
    }

    @Override
    public Map<Object, Object> toParams(Object o) {
        LoginInfo loginInfo = (LoginInfo) o;

        LoginDetails loginDetails = loginDetailsExtractor.extractLoginDetails(loginInfo);

        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("login_id", loginDetails.loginId);
        // This method is already upper-cased, and the extractor has rewritten the one special name
        // to NATIVE.
        params.put("login_method", loginDetails.loginMethod);

        return params;
    }
}
