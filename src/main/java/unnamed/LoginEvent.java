/*
 * Bus event carrying the LoginInfo of a completed login.
 */
package unnamed;

public final class LoginEvent {
    public final LoginInfo loginInfo;

    public LoginEvent(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }
}
