/*
 * Looks up a query string by resource id.
 */
package unnamed;

public interface QueryStringSource {
    String getQueryString(int resId);
}
