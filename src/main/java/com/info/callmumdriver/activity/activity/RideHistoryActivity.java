/*
 * Shows a driver's rides in five swipeable pages. onCreate binds the pager and the error text,
 * then getRideHistory posts the driver id saved in the user_pref preferences to the rideHistory
 * service through WebServiceCall. When the answer succeeds, every JSON array in it is copied as
 * text into one Bundle. The pager then gets an adapter whose pages are the ride_fragments classes
 * in order, and each page gets its own copy of that Bundle. An answer with success false, or JSON
 * that can't be read, puts its message in textview_ride_error, and so does anything WebServiceCall
 * passes to onError.
 */
package com.info.callmumdriver.activity.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.info.callmumdriver.R;
import com.info.callmumdriver.activity.Services.INetworkResponse;
import com.info.callmumdriver.activity.Services.WebServiceCall;
import com.info.callmumdriver.activity.fragment.ALLRideFragment;
import com.info.callmumdriver.activity.fragment.CanceledRideFragmnet;
import com.info.callmumdriver.activity.fragment.CompletedridesFragment;
import com.info.callmumdriver.activity.fragment.CurrentRideFragmnet;
import com.info.callmumdriver.activity.fragment.UpComingRidesFragment;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RideHistoryActivity extends AppCompatActivity {
    // All, Running, Upcoming, Completed, Cancelled
    private static final Class[] ride_fragments = {ALLRideFragment.class, CurrentRideFragmnet.class,
            UpComingRidesFragment.class, CompletedridesFragment.class, CanceledRideFragmnet.class};
    private ViewPager viewpager_ride_history;
    private TextView textview_ride_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ride_history);
        viewpager_ride_history = (ViewPager) findViewById(R.id.viewpager_ride_history);
        textview_ride_error = (TextView) findViewById(R.id.textview_ride_error);
        // Runs once per creation, so a recreated activity asks the server again.
        getRideHistory();
    }

    private void getRideHistory() {
        JSONObject object = new JSONObject();
        try {
            // With no saved user_id the request still goes out, with the default string as
            // driver_id.
            object.put("driver_id", getSharedPreferences("user_pref", Context.MODE_PRIVATE).getString("user_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new WebServiceCall(this, new INetworkResponse() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws JSONException when success is missing, and the catch below
                    // turns that into an error message.
                    if (!jsonObject.getBoolean("success")) {
                        onError(jsonObject.getString("msg"));
                        return;
                    }
                    // each list of rides under its own key: all_rides, running_ride, upcoming_rides, ...
                    final Bundle rides = new Bundle();
                    // Only keys that hold arrays are kept, so success and msg are left out. Each
                    // array travels as JSON text under its own key because Bundle has no JSONArray
                    // type.
                    for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        if (jsonObject.optJSONArray(key) != null) {
                            rides.putString(key, jsonObject.getJSONArray(key).toString());
                        }
                    }
                    // The adapter is set only after a successful answer, so the pager stays empty
                    // until then and after an error.
                    viewpager_ride_history.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                        @Override
                        public Fragment getItem(int position) {
                            // Position runs from 0 to 4, following the order of ride_fragments.
                            // Each fragment gets a fresh Bundle copy, so one page changing its
                            // arguments leaves the others untouched.
                            return Fragment.instantiate(RideHistoryActivity.this, ride_fragments[position].getName(), new Bundle(rides));
                        }

                        @Override
                        public int getCount() {
                            return ride_fragments.length;
                        }
                    });
                } catch (JSONException e) {
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                // Also reached from onSuccess, for a false success flag or unreadable JSON.
                textview_ride_error.setText(error);
            }
        }).execute(object, "https://www.driverapp.example/index.php/services/driver/rideHistory");
    }
}
