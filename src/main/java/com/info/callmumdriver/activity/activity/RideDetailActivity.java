/*
 * Shows one ride's details, all read from the launching intent's extras: start and destination
 * addresses, distance, ride time and fare, plus a map centred on the start point with a marker.
 * The bill row is visible only when the isFromCompleted extra is true. inti_map is called from
 * inti_view and again from onResume. It builds the map only while map_ride_detail is null, so the
 * marker and camera are set once. Back and any toolbar item both close the screen with custom
 * animations.
 */
package com.info.callmumdriver.activity.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.info.callmumdriver.R;

public class RideDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar_ride_detail;
    private TextView textview_starting_address, textview_destination, textview_ride_distance, textview_ridetime, textview_bill;
    private RelativeLayout layout_bill;
    /**
     * Set from the isFromCompleted extra, and decides whether the bill row is shown.
     */
    private boolean isFromCompleted;
    private String source_address, ride_time;
    private String destination_address;
    private String total_price;
    private double ride_distance;
    private String ride_id;
    private double starting_long;
    private double starting_lat;
    private double end_long;
    private double end_lat;
    /**
     * Stays null until inti_map first runs, and that null check stops onResume from adding a
     * second marker.
     */
    private GoogleMap map_ride_detail;
    private MarkerOptions markerOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ride_detail);
        inti_toolbaar();
        inti_view();


    }


    private void inti_toolbaar() {
        toolbar_ride_detail = (Toolbar) findViewById(R.id.toolbar_ride_detail);
        setSupportActionBar(toolbar_ride_detail);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void inti_view() {
        textview_starting_address = (TextView) findViewById(R.id.textview_starting_address);
        textview_destination = (TextView) findViewById(R.id.textview_destination);
        textview_ride_distance = (TextView) findViewById(R.id.textview_ride_distance);
        textview_ridetime = (TextView) findViewById(R.id.textview_ridetime);
        textview_bill = (TextView) findViewById(R.id.textview_bill);
        layout_bill = (RelativeLayout) findViewById(R.id.layout_bill);
        // Without extras every field keeps its default, so the text views stay empty and the map
        // still centres on latitude 0 and longitude 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ride_distance = bundle.getDouble("distance");
            starting_long = bundle.getDouble("start_long");
            starting_lat = bundle.getDouble("start_lat");
            end_long = bundle.getDouble("end_long");
            end_lat = bundle.getDouble("end_lat");
            total_price = bundle.getString("total_fare");
            ride_time = bundle.getString("ride_time");
            source_address = bundle.getString("source_address");
            ride_id = bundle.getString("ride_id");
            destination_address = bundle.getString("destination_address");
            isFromCompleted = bundle.getBoolean("isFromCompleted");


            textview_starting_address.setText(source_address);
            textview_destination.setText(destination_address);

            if (!String.valueOf(ride_distance).equals("")) {
                // Formats the distance to two decimals with a leading space in the default locale,
                // so 3.456 becomes " 3.46 miles".
                textview_ride_distance.setText(String.format(" %.2f", ride_distance) + " miles");
            }
            // ride_time and total_price are expected to be present as strings whenever extras
            // exist, because equals is called on them directly.
            if (!ride_time.equals("")) {
                // A ride time of "12" is shown as "12 min".
                textview_ridetime.setText(ride_time + " min");
            }
            if (!total_price.equals("")) {
                // Shows the pound_sign string resource, a space, then the fare text.
                textview_bill.setText(getResources().getString(R.string.pound_sign) + " " + total_price);
            }

            // The bill row appears only for completed rides and is removed from the layout
            // otherwise.
            if (isFromCompleted) {
                layout_bill.setVisibility(View.VISIBLE);

                if (!total_price.equals("")) {
                    textview_bill.setText(getResources().getString(R.string.pound_sign) + " " + total_price);
                }
            } else {
                layout_bill.setVisibility(View.GONE);
            }


        }
        // Errors during map setup here are caught and printed, whereas the onResume call is not
        // wrapped.
        try {
            inti_map();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so on first launch inti_map runs twice, and the null check
        // makes the second call do nothing.
        inti_map();
    }

    private void inti_map() {
        if (map_ride_detail == null) {
            markerOptions = new MarkerOptions();
            // Takes the map synchronously from the MapFragment declared in the ride_detail layout.
            map_ride_detail = ((MapFragment) getFragmentManager().findFragmentById(R.id.map_ride_detail)).getMap();

            markerOptions.position(new LatLng(starting_lat, starting_long));
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
            // Centres on the start point at zoom level 14.
            map_ride_detail.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(starting_lat, starting_long), 14));
            // Turns on the device location layer, which needs location permission to be granted.
            map_ride_detail.setMyLocationEnabled(true);
            map_ride_detail.addMarker(markerOptions);

        }
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Shows msg for a long duration on the activity's content view, as one line of white text on a
     * fixed background colour, with an empty action.
     */
    private void showsnakbar(String msg) {

        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG)
                .setAction("", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

        snackbar.setActionTextColor(Color.GRAY);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.parseColor("#9f0d4f"));
        // Looks up the snackbar's own text view by the design library id so it can be restyled.
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        // Longer messages are cut to a single line.
        textView.setMaxLines(1);

        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        // Ends the activity after the back press and the exit animation are set up.
        finish();
    }
}
