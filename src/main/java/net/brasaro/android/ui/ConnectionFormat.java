/*
 * Immutable pair of display text and a view id with value equality over both fields. The
 * constructor is package-private, so instances are made only inside this package.
 */
package net.brasaro.android.ui;

public final class ConnectionFormat {
    public final String text;
    public final int viewId;

    ConnectionFormat(String text, int viewId) {
        this.text = text;
        this.viewId = viewId;
    }

    @Override
    public String toString() {
        return "ConnectionFormat{" +
                "text='" + text + '\'' +
                ", viewId=" + viewId +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ConnectionFormat that = (ConnectionFormat) o;

        if (viewId != that.viewId) {
            return false;
        }

        // Null-safe text comparison: two null texts count as equal, and a null never equals a
        // non-null text.
        return text != null ? text.equals(that.text) : that.text == null;
    }

    @Override
    public int hashCode() {
        // Combines the text hash, with 0 for null, and viewId using the multiplier 31, so objects
        // that are equal under equals get equal hashes.
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + viewId;
        return result;
    }
}
