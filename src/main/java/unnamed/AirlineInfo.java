/*
 * Immutable value pair of the outbound and return airline strings, compared and hashed on both
 * fields.
 */
package unnamed;

public final class AirlineInfo {
    public final String outboundAirline;
    public final String returnAirline;

    public AirlineInfo(String outboundAirline, String returnAirline) {
        this.outboundAirline = outboundAirline;
        this.returnAirline = returnAirline;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AirlineInfo that = (AirlineInfo) o;

        // Each field is compared null-safely: two nulls match, but a null and a non-null do not.
        if (returnAirline != null ? !returnAirline.equals(that.returnAirline) : that.returnAirline != null)
            return false;
        if (outboundAirline != null ? !outboundAirline.equals(that.outboundAirline) : that.outboundAirline != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Nulls hash as 0, so an instance with both fields null hashes to 0. Otherwise the two
        // string hashes are combined with the 31 multiplier.
        int result = outboundAirline != null ? outboundAirline.hashCode() : 0;
        result = 31 * result + (returnAirline != null ? returnAirline.hashCode() : 0);
        return result;
    }
}
