/*
 * Immutable holder of one currency string, exposed both as a field and through getCode, with
 * null-safe equality.
 */
package unnamed;

public final class CurrencyInfo {
    public final String currency;

    public CurrencyInfo(String currency) {
        this.currency = currency;
    }

    public final String getCode() {
        return currency;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CurrencyInfo that = (CurrencyInfo) o;

        // Equal when both currencies are null or both are equal strings; the double negation only
        // inverts the mismatch test.
        return !(currency != null ? !currency.equals(that.currency) : that.currency != null);
    }

    @Override
    public int hashCode() {
        return currency != null ? currency.hashCode() : 0;
    }
}
