/*
 * Upper-cases the raw method and rewrites one fixed provider name to NATIVE, the same rule used
 * for login details.
 */
package unnamed;

public final class LoginMethodExtractorImpl implements LoginMethodExtractor {

    @Override
    public LoginMethodInfo extractLoginMethod(RawLoginMethod loginMethod) {
        String loginMethodName = loginMethod.method.toUpperCase();
        if (loginMethodName.equals("SKYSCANNER")) {
            loginMethodName = "NATIVE";
        }
        return new LoginMethodInfo(loginMethodName);
    }
}
