/* Stand-in for Google Maps' MarkerOptions: where a marker stands and its icon. */
package com.google.android.gms.maps.model;

public class MarkerOptions {
    public LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
