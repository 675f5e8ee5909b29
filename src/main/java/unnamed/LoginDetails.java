/*
 * Immutable value pair of a login id and a login method name, with null-safe equality and hashing
 * over both.
 */
package unnamed;

public final class LoginDetails {
    public final String loginId;
    public final String loginMethod;

    public LoginDetails(String loginId, String loginMethod) {
        this.loginId = loginId;
        this.loginMethod = loginMethod;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LoginDetails that = (LoginDetails) o;

        // The method is compared before the id, which only changes how soon a mismatch returns.
        if (loginMethod != null ? !loginMethod.equals(that.loginMethod) : that.loginMethod != null)
            return false;

        if (loginId != null ? !loginId.equals(that.loginId) : that.loginId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null field adds 0, so two both-null instances hash to 0, which matches equals treating
        // two nulls as equal.
        int result = loginId != null ? loginId.hashCode() : 0;
        result = 31 * result + (loginMethod != null ? loginMethod.hashCode() : 0);
        return result;
    }
}
