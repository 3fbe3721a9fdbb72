package com.tzj.bd.map.entity;

/**
 * Stand-in for the com.tzj.bd.map helper library (not on Maven Central): a position in degrees.
 */
public class Point {
    public final double lat;
    public final double lng;

    public Point(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
