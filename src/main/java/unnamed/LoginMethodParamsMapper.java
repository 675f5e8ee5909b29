/*
 * Maps a RawLoginMethod to a single login_method parameter holding its normalised name.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class LoginMethodParamsMapper implements EventParamsMapper {

    private final LoginMethodExtractor loginMethodExtractor;

    public LoginMethodParamsMapper(LoginMethodExtractor loginMethodExtractor) {
        this.loginMethodExtractor = loginMethodExtractor;
    }

    @Override
    public Map<Object, Object> toParams(Object o) {
        RawLoginMethod rawLoginMethod = (RawLoginMethod) o;
        // Normalisation happens in the extractor, so registration events carry NATIVE rather than
        // the raw special name.
        LoginMethodInfo loginMethodInfo = loginMethodExtractor.extractLoginMethod(rawLoginMethod);

        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("login_method", loginMethodInfo.loginMethod);


        return params;
    }
}
