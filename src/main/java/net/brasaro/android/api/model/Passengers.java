/*
 * Holds a party's adult, child and infant counts as a serializable value whose equality and hash
 * compare all three counts.
 */
package net.brasaro.android.api.model;

import java.io.Serializable;

/**
 * How many adults, children and infants travel. The default is one adult travelling alone.
 */
public class Passengers implements Serializable {
    private static final long serialVersionUID = 1L;

    private int adults;
    private int children;
    private int infants;

    /**
     * Delegates to the three-count constructor, giving one adult, no children and no infants.
     */
    public Passengers() {
        this(1, 0, 0);
    }

    public Passengers(int adults, int children, int infants) {
        this.adults = adults;
        this.children = children;
        this.infants = infants;
    }

    public int getAdults() {
        return adults;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    public int getChildren() {
        return children;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public int getInfants() {
        return infants;
    }

    public void setInfants(int infants) {
        this.infants = infants;
    }

    /**
     * A null party never matches; otherwise all three counts must be equal.
     */
    public boolean isSameAs(Passengers other) {
        return other != null && adults == other.adults && children == other.children && infants == other.infants;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without reaching isSameAs.
        return other instanceof Passengers && isSameAs((Passengers) other);
    }

    @Override
    public int hashCode() {
        // Combines the counts base 31 in field order; e.g. 2 adults, 1 child and 0 infants give
        // (2*31+1)*31+0 = 1953.
        return (adults * 31 + children) * 31 + infants;
    }
}
