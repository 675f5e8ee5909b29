/*
 * Upper-cases the login method, so the comparison is case-insensitive, and replaces one fixed
 * provider name with NATIVE; the id passes through unchanged and the method must be non-null.
 */
package unnamed;

public final class LoginDetailsExtractorImpl implements LoginDetailsExtractor {

    @Override
    public LoginDetails extractLoginDetails(LoginInfo loginInfo) {
        String loginMethodName = loginInfo.loginMethod;
        loginMethodName = loginMethodName.toUpperCase();
        if (loginMethodName.equals("SKYSCANNER")) {
            loginMethodName = "NATIVE";
        }
        return new LoginDetails(loginInfo.loginId, loginMethodName);
    }
}
