/*
 * Bridges social credentials into analytics by posting a LoginEvent with the user id and method on
 * the shared bus.
 */
package unnamed;

import net.brasaro.social.CredentialsListener;

public final class LoginEventListener implements CredentialsListener {
    @Override
    public void onCredentials(String userId, String loginMethod) {
        LoginInfo loginInfo = new LoginInfo(userId, loginMethod);
        AnalyticsInitializer.eventBus.post(new LoginEvent(loginInfo), LoginEvent.class);
    }
}
