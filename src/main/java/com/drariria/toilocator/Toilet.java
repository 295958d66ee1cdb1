package com.drariria.toilocator;

/**
 * One toilet as the server lists it and the database caches it; every value is kept as the text
 * that was stored.
 */
public class Toilet {
    public final String id, latitude, longitude, distance, name, address, paid, handicap, toilet, other, rating;

    public Toilet(String id, String latitude, String longitude, String distance, String name, String address,
                  String paid, String handicap, String toilet, String other, String rating) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.name = name;
        this.address = address;
        this.paid = paid;
        this.handicap = handicap;
        this.toilet = toilet;
        this.other = other;
        this.rating = rating;
    }
}
