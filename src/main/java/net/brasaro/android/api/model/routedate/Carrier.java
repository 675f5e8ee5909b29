package net.brasaro.android.api.model.routedate;

import java.io.Serializable;

/**
 * An airline, known by its code. Two carriers with the same code are equal.
 */
public class Carrier implements Serializable, Comparable<Carrier> {
    private static final long serialVersionUID = 1L;
    /** The code of the entry that stands for itineraries flown by several airlines. */
    public static final String MULTIPLE_CODE = "MULTIPLE";

    private final String code;
    private final String name;

    public Carrier(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isMultiple() {
        return MULTIPLE_CODE.equals(code);
    }

    /** Alphabetical by name, then by code. */
    @Override
    public int compareTo(Carrier other) {
        int byName = String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
        return byName != 0 ? byName : code.compareTo(other.code);
    }

    /** The logo's address under the image base URL the results name, e.g. base + "NW.png". */
    public String getLogoUrl(String baseUrl) {
        return baseUrl == null ? null : baseUrl + code + ".png";
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Carrier && code.equals(((Carrier) other).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
