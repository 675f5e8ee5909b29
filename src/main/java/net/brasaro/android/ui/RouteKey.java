/*
 * Immutable value holding a key, a label and an integer code, compared by all three fields.
 */
package net.brasaro.android.ui;

public final class RouteKey {

    public final String label;

    public final int code;

    public final String key;

    public RouteKey(String key, String label, int code) {
        this.label = label;
        this.code = code;
        this.key = key;
    }

    /**
     * Two keys are equal only if they have the same class and code and null-or-equal label and
     * key. hashCode mixes the same three fields, so equal keys hash alike.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RouteKey routeKey = (RouteKey) o;

        if (code != routeKey.code) return false;
        if (label != null ? !label.equals(routeKey.label) : routeKey.label != null) return false;
        if (key != null ? !key.equals(routeKey.key) : routeKey.key != null) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + code;
        return result;
    }
}
