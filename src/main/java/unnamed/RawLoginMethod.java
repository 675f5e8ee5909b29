/*
 * Immutable wrapper of an unnormalised login method name, used as a parameter source.
 */
package unnamed;

public final class RawLoginMethod {
    public final String method;

    public RawLoginMethod(String method) {
        this.method = method;
    }
}
