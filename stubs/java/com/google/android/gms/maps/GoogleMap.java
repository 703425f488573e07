/* Stand-in for Google Maps' GoogleMap, a renderer that can't be had here: keeps the camera
   and the markers and shows them as text. */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private String camera = "";
    private final StringBuilder markers = new StringBuilder();
    TextView view;

    public void moveCamera(CameraUpdate update) {
        camera = "Map centred on " + update.target + " zoom " + update.zoom;
        show();
    }

    // The phone's own location is a device's: the stand-in has none to show.
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void addMarker(MarkerOptions options) {
        markers.append("\nMarker at ").append(options.position);
        show();
    }

    void show() {
        if (view != null) {
            view.setText(camera + markers);
        }
    }
}
