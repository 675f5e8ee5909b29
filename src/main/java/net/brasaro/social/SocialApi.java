package net.brasaro.social;

import org.apache.http.HttpResponse;

/**
 * The account service's sign-in calls.
 */
interface SocialApi {
    /**
     * Null when no response came.
     */
    HttpResponse postEmailProvider(String email, String provider);

    LoginResponse login(AuthCredentials credentials);

    /**
     * cookies is the accounts cookie the login returned.
     */
    void logout(String cookies);
}
