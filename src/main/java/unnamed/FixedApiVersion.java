/*
 * Reports the API version as the constant "1.0" on every call.
 */
package unnamed;

public final class FixedApiVersion implements ApiVersionSource {

    @Override
    public final String getVersion() {
        return "1.0";
    }
}
