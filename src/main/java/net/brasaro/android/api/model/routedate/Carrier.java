package net.brasaro.android.api.model.routedate;

import java.io.Serializable;

/**
 * An airline, known by its code. Two carriers with the same code are equal.
 */
public class Carrier implements Serializable {
    private static final long serialVersionUID = 1L;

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
