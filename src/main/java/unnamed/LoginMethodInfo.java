/*
 * Immutable holder of a normalised login method name.
 */
package unnamed;

public final class LoginMethodInfo {
    public final String loginMethod;

    public LoginMethodInfo(String loginMethod) {
        this.loginMethod = loginMethod;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LoginMethodInfo that = (LoginMethodInfo) o;

        // Equal when both names are null or both are equal strings; hashCode uses 0 for null to
        // stay consistent with this.
        return !(loginMethod != null ? !loginMethod.equals(that.loginMethod) : that.loginMethod != null);
    }

    @Override
    public int hashCode() {
        return loginMethod != null ? loginMethod.hashCode() : 0;
    }
}
