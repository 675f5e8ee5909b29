package com.solvito.android.database;

import java.io.Serializable;

/**
 * A pair of doubles: latitude and longitude for places, x and y for sizes.
 */
public final class Point implements Serializable {
    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;

    public Point() {
    }

    public Point(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getX() {
        return latitude;
    }

    public double getY() {
        return longitude;
    }
}
