package net.brasaro.social;

/**
 * Hears the email and password fields of an account form.
 */
interface LoginFormListener {
    void setEmail(String email);

    void setPassword(String password);
}
