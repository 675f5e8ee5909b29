/*
 * Holds ORDER BY, LIMIT and OFFSET settings and renders them as a SQL suffix, along with a point
 * to measure distance from. The two-int constructor leaves the order unset and uses a placeholder
 * location, while the three-argument one orders by "distance" from the given point.
 */
package com.solvito.android.database;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public final class Sqlite3DatabaseOrder implements QueryOptions, Serializable {
    private static final long serialVersionUID = 1373374303605455664L;

    /**
     * Passed by the two-int constructor, so that path never leaves distanceFrom null.
     */
    private static Point NO_LOCATION = new Point(-1001.0, -1001.0); //invalid lat/long

    @JsonProperty("limit")
    private int limit;
    @JsonProperty("offset")
    private int offset;
    @JsonProperty("order")
    private String order;
    @JsonProperty("ignoreCase")
    private boolean ignoreCase;
    @JsonProperty("distanceFrom")
    private Point distanceFrom;

    public Sqlite3DatabaseOrder() {
    }

    public Sqlite3DatabaseOrder(int limit, int offset) {
        this(limit, offset, null, NO_LOCATION, false);
    }

    public Sqlite3DatabaseOrder(int limit, int offset, Point distanceFrom) {
        this(limit, offset, "distance", distanceFrom, false);
    }
    
    private Sqlite3DatabaseOrder(int limit, int offset, String order, Point distanceFrom, boolean ignoreCase) {
        this.limit = limit;
        this.offset = offset;
        this.order = order;
        this.distanceFrom = distanceFrom;
        this.ignoreCase = false;
    }

    @Override
    @JsonIgnore
    public final boolean isDistanceOrder() {
        // True when the order starts with "distance", so "distance DESC" matches but "dist" does
        // not.
        return order != null && order.length() >= 8 && order.substring(0, 8).equals("distance");
    }

    @Override
    public final String getOrder() {
        return order;
    }

    @Override
    public final Point getDistanceFrom() {
        return distanceFrom;
    }

    /**
     * A limit or offset of zero or less is left out; for instance, limit 20, offset 40 and order
     * "distance" give " ORDER BY distance  LIMIT 20 OFFSET 40".
     */
    @Override
    public final String toSql() {
        final StringBuilder sqlBuilder = new StringBuilder();

        if (order != null) {
            sqlBuilder.append(" ORDER BY ");
            sqlBuilder.append(order);
            sqlBuilder.append(" ");
            if (ignoreCase) {
                sqlBuilder.append("COLLATE NOCASE ");
            }
        }

        if (limit > 0) {
            sqlBuilder.append(" LIMIT ");
            sqlBuilder.append(limit);
        }

        if (offset > 0) {
            sqlBuilder.append(" OFFSET ");
            sqlBuilder.append(offset);
        }

        return sqlBuilder.toString();
    }
}
