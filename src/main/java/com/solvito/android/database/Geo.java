/*
 * Defines GeoPoint, an immutable latitude and longitude pair whose two final fields are set only
 * by its constructor.
 */
package com.solvito.android.database;

/**
 * Geographic helpers for distance queries.
 */
final class Geo {
    static final class GeoPoint {
        final double latitude;
        final double longitude;

        GeoPoint(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
