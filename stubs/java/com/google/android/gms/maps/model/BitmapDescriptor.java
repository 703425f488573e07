/* Stand-in for Google Maps' BitmapDescriptor: a marker's icon, which the text map does not draw. */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
