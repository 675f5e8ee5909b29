/*
 * Single-method callback that is handed an email and a password.
 */
package net.brasaro.social;

public interface CredentialsListener {
    void onCredentials(String email, String password);
}
