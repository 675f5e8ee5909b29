/*
 * Immutable value object holding the nine flattened search fields. Equality checks all nine, with
 * the strings compared null-safely, and the hash combines them with the usual 31 multiplier.
 */
package unnamed;

public final class SearchParams {
    public final String departingFrom;
    public final String arrivingInto;
    public final int numAdults;
    public final int numChildren;
    public final String classOfTravel;
    /**
     * Whole days from the clock's current time to departure, as computed by SearchExtractorImpl.
     */
    public final int daysUntilDeparture;
    /**
     * Departure date as an eight-digit year-month-day integer.
     */
    public final int outboundDate;
    /**
     * Return date in the same eight-digit form as outboundDate.
     */
    public final int returnDate;
    /**
     * Maximum duration as hours*100 + minutes, or -1 when no filter applies; for example, 90
     * minutes is stored as 130.
     */
    public final int durationsFilter;

    public SearchParams(String departingFrom, String arrivingInto, int numAdults, int numChildren, String classOfTravel, int daysUntilDeparture, int outboundDate, int returnDate, int durationsFilter) {
        this.departingFrom = departingFrom;
        this.arrivingInto = arrivingInto;
        this.numAdults = numAdults;
        this.numChildren = numChildren;
        this.classOfTravel = classOfTravel;
        this.daysUntilDeparture = daysUntilDeparture;
        this.outboundDate = outboundDate;
        this.returnDate = returnDate;
        this.durationsFilter = durationsFilter;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchParams that = (SearchParams) o;

        // Primitive fields are compared directly, then each string is compared null-safely, so two
        // null strings count as equal.
        if (daysUntilDeparture != that.daysUntilDeparture) return false;
        if (durationsFilter != that.durationsFilter) return false;
        if (numAdults != that.numAdults) return false;
        if (numChildren != that.numChildren) return false;
        if (outboundDate != that.outboundDate) return false;
        if (returnDate != that.returnDate) return false;
        if (arrivingInto != null ? !arrivingInto.equals(that.arrivingInto) : that.arrivingInto != null)
            return false;
        if (classOfTravel != null ? !classOfTravel.equals(that.classOfTravel) : that.classOfTravel != null)
            return false;
        if (departingFrom != null ? !departingFrom.equals(that.departingFrom) : that.departingFrom != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 before adding the next field, with null
        // strings adding 0. Field order therefore matters, and int overflow simply wraps.
        int result = departingFrom != null ? departingFrom.hashCode() : 0;
        result = 31 * result + (arrivingInto != null ? arrivingInto.hashCode() : 0);
        result = 31 * result + numAdults;
        result = 31 * result + numChildren;
        result = 31 * result + (classOfTravel != null ? classOfTravel.hashCode() : 0);
        result = 31 * result + daysUntilDeparture;
        result = 31 * result + outboundDate;
        result = 31 * result + returnDate;
        result = 31 * result + durationsFilter;
        return result;
    }
}
