/*
 * Turns a JSON array of rides into RidesProjection objects in the same order; an empty array gives
 * an empty list, and an element that isn't an object makes getJSONObject throw.
 */
package com.info.callmumdriver.activity.Support_Classes;

import com.info.callmumdriver.activity.projections.RidesProjection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DataParser {

    public ArrayList<RidesProjection> parseallrides(JSONArray rides) throws JSONException {
        ArrayList<RidesProjection> ridesProjections = new ArrayList<>();
        for (int i = 0; i < rides.length(); i++) {
            ridesProjections.add(new RidesProjection(rides.getJSONObject(i)));
        }
        return ridesProjections;
    }
}
