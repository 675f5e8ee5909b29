package unnamed;

/**
 * The account id and the log-in method of one credential pair; reported as login_id and
 * login_method.
 */
public final class LoginInfo {
    public final String loginId;
    public final String loginMethod;

    public LoginInfo(String loginId, String loginMethod) {
        this.loginId = loginId;
        this.loginMethod = loginMethod;
    }
}
