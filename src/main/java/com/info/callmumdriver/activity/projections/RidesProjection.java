/*
 * Holds one ride, copied from a JSON object once in the constructor and read only through getters.
 */
package com.info.callmumdriver.activity.projections;

import org.json.JSONObject;

public class RidesProjection {
    private String booking_id, ride_date, source_address, destination_address, distance, ride_time, total_fare;
    private double start_lat, start_long, end_lat, end_long;
    private int status;

    public RidesProjection(JSONObject ride) {
        // optString gives an empty string for a missing key, so these text fields are never null.
        booking_id = ride.optString("booking_id");
        ride_date = ride.optString("ride_date");
        source_address = ride.optString("source_address");
        destination_address = ride.optString("destination_address");
        // Numbers sent for distance, time or fare are kept as text, e.g. 12.5 becomes "12.5".
        distance = ride.optString("distance");
        ride_time = ride.optString("ride_time");
        total_fare = ride.optString("total_fare");
        // A missing or non-numeric coordinate becomes 0 instead of throwing; a numeric string such
        // as "51.5" is still parsed.
        start_lat = ride.optDouble("start_lat", 0);
        start_long = ride.optDouble("start_long", 0);
        end_lat = ride.optDouble("end_lat", 0);
        end_long = ride.optDouble("end_long", 0);
        // A missing status gives 0, and a fractional one is truncated, e.g. 2.7 becomes 2.
        status = ride.optInt("status");
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getRide_date() {
        return ride_date;
    }

    public String getSource_address() {
        return source_address;
    }

    public String getDestination_address() {
        return destination_address;
    }

    public String getDistance() {
        return distance;
    }

    public String getRide_time() {
        return ride_time;
    }

    public String getTotal_fare() {
        return total_fare;
    }

    public double getStart_lat() {
        return start_lat;
    }

    public double getStart_long() {
        return start_long;
    }

    public double getEnd_lat() {
        return end_lat;
    }

    public double getEnd_long() {
        return end_long;
    }

    public int getStatus() {
        return status;
    }
}
