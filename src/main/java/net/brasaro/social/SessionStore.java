/*
 * Contract for storing credentials and reading back login state, access token, named cookies and
 * user id.
 */
package net.brasaro.social;

public interface SessionStore {
    void saveCredentials(AuthCredentials credentials);
    boolean isLoggedIn();
    AuthCredentials getCredentials();
    void setEmail(String email);
    void clear();
    String getAccessToken();
    String getCookie(String name);
    String getUserId();
}
