package net.brasaro.social;

import java.util.regex.Pattern;

/**
 * Checks the form of an email address: a name, "@" and a domain with a dot.
 */
class EmailValidator {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    boolean isValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
