/*
 * Shows completed rides from the complete_rides argument, a JSON array string, or the text "No
 * Complete Ride Available" when the array is empty. onCreateView inflates current_ride, finds the
 * list and error views, and calls setupRecyclerView. That method parses the rows with
 * DataParser.parseallrides and attaches a RidesAdapter with isFromCompleted true. Without
 * arguments nothing is attached, and a JSON parse error is only printed.
 */
package com.info.callmumdriver.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.info.callmumdriver.R;
import com.info.callmumdriver.activity.Support_Classes.DataParser;
import com.info.callmumdriver.activity.adapter.RidesAdapter;
import com.info.callmumdriver.activity.projections.RidesProjection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CompletedridesFragment extends Fragment {
    private View rootview;
    private RecyclerView recyler_history;
    private TextView textview_error;
    private ArrayList<RidesProjection> ridesProjections;
    private RecyclerView.Adapter adapter;
    /**
     * Package-private; it is set to true only by the assignment inside the adapter call.
     */
    boolean isFromCompleted;

    public CompletedridesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.current_ride, container, false);
        textview_error = (TextView) rootview.findViewById(R.id.textview_error);
        recyler_history = (RecyclerView) rootview.findViewById(R.id.recyler_history);
        setupRecyclerView();
        return rootview;
    }

    private void setupRecyclerView() {
        // Reset first so the field holds an empty list even when parsing fails.
        ridesProjections = new ArrayList<>();

        recyler_history.setLayoutManager(new LinearLayoutManager(getActivity()));
        Bundle bundle = getArguments();
        if (bundle != null) {
            String complete_rides = bundle.getString("complete_rides");
            try {
                // Text that is not a JSON array throws JSONException, which is caught below and
                // leaves the list without an adapter.
                JSONArray all_ridearray = new JSONArray(complete_rides);
                DataParser dataParser = new DataParser();
                // Example: "[]" has length 0 and takes the else branch, while an array with any
                // element goes to the parser.
                if (all_ridearray.length() > 0) {
                    ridesProjections = dataParser.parseallrides(all_ridearray);
                    // The assignment sets the field and passes true, which reaches
                    // RideDetailActivity as the isFromCompleted extra.
                    adapter = new RidesAdapter(getActivity(), ridesProjections, isFromCompleted=true);
                    recyler_history.setAdapter(adapter);
                } else {
                    // The list is hidden and the error text is shown only for an empty array, not
                    // when the arguments are missing.
                    recyler_history.setVisibility(View.GONE);
                    textview_error.setVisibility(View.VISIBLE);
                    textview_error.setText("No Complete Ride Available");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
