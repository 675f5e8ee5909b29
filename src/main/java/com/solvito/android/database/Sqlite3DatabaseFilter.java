/*
 * Builds a SQL condition as a tree: leaves hold a property, comparator and value, and inner nodes
 * join two child filters with AND or OR. toSql walks the tree and wraps each node in parentheses,
 * while getReferencedTables collects the table prefixes of dotted property names from every node.
 * Jackson annotations let the tree round-trip through JSON, with children deserialized as this
 * class.
 */
package com.solvito.android.database;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

public final class Sqlite3DatabaseFilter implements QueryFilter, Serializable {
    private static final long serialVersionUID = 4874176683937454391L;

    public static enum Connector {AND, OR}

    @JsonProperty("property")
    private String property;
    @JsonProperty("comparator")
    private String comparator;
    @JsonProperty("value")
    private Object value;

    @JsonProperty("leftFilter")
    @JsonDeserialize(as = Sqlite3DatabaseFilter.class)
    private QueryFilter leftFilter;
    @JsonProperty("rightFilter")
    @JsonDeserialize(as = Sqlite3DatabaseFilter.class)
    private QueryFilter rightFilter;
    @JsonProperty("connector")
    private Connector connector;

    public Sqlite3DatabaseFilter() {

    }

    /**
     * The value is stored as text: a Date becomes its epoch milliseconds and anything else uses
     * toString, so a null value throws NullPointerException.
     */
    public Sqlite3DatabaseFilter(String property, String comparator, Object value) {
        this.property = property;
        this.comparator = comparator;
        if (value instanceof Date) {
            Date date = (Date)value;
            this.value = String.valueOf(date.getTime());
        } else {
            this.value = value.toString();
        }
    }

    public Sqlite3DatabaseFilter(QueryFilter leftFilter, QueryFilter rightFilter, Connector connector) {
        this.rightFilter = rightFilter;
        this.leftFilter = leftFilter;
        this.connector = connector;
    }

    @Override
    public final String toSql() {
        StringBuilder sql = new StringBuilder(" (");

        // A node counts as compound only when both children are set; with one or none it is
        // rendered as a leaf.
        if (rightFilter != null && leftFilter != null) {
            // For example, leaves (a, <, 5) and (b, =, 1) joined with AND give " ( (a < 5)  AND
            // (b = 1) ) ".
            sql.append(leftFilter.toSql());

            String connectorText;

            switch (connector) {
                case AND:
                    connectorText = " AND ";
                    break;
                case OR:
                    connectorText = " OR ";
                    break;
                default:
                    connectorText = " ";
                    break;
            }

            sql.append(connectorText);

            sql.append(rightFilter.toSql());
        } else {
            // The value is appended as stored, so any quoting it needs must already be part of it.
            sql.append(property);
            sql.append(" ");
            sql.append(comparator);
            sql.append(" ");
            sql.append(value);
        }

        sql.append(") ");
        return sql.toString();
    }

    @Override
    @JsonIgnore
    final public Set<String> getReferencedTables() {
        Set<String> tables = new HashSet<String>();

        if (rightFilter != null) {
            tables.addAll(rightFilter.getReferencedTables());
        }

        if (leftFilter != null) {
            tables.addAll(leftFilter.getReferencedTables());
        }

        // A dotted name such as "Listing.price" adds "Listing", while a name without a dot adds
        // nothing.
        if (property != null) {
            int index = property.indexOf(".");
            if (index != -1) {
                tables.add(property.substring(0, index));
            }
        }

        return tables;
    }
}
