/*
 * Lists rides from the cancelled_rides argument, a JSON array string, using
 * DataParser.parseallrides and a RidesAdapter that gets isFromCompleted true. onCreateView
 * inflates the shared current_ride layout and passes the found RecyclerView to setupRecyclerView.
 * An empty array still gets an adapter and simply shows no rows, because no error text is set
 * here. Without arguments no adapter is attached, and JSON errors are only printed.
 */
package com.info.callmumdriver.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.info.callmumdriver.R;
import com.info.callmumdriver.activity.Support_Classes.DataParser;
import com.info.callmumdriver.activity.adapter.RidesAdapter;
import com.info.callmumdriver.activity.projections.RidesProjection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CancelledRideFragment extends Fragment {

    private RecyclerView recyler_history;
    private ArrayList<RidesProjection> ridesProjections;
    private RecyclerView.Adapter adapter;
    /**
     * Assigned true again in the adapter call, so detail screens opened from this list always
     * receive true.
     */
    private boolean isFromCompleted = true;

    public CancelledRideFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.current_ride, container, false);
        recyler_history = (RecyclerView) layout.findViewById(R.id.recyler_history);
        setupRecyclerView(recyler_history);
        return layout;
    }

    /**
     * The parameter shadows the field of the same name; both refer to the same view here.
     */
    private void setupRecyclerView(RecyclerView recyler_history) {
        ridesProjections = new ArrayList<>();
        recyler_history.setLayoutManager(new LinearLayoutManager(getActivity()));
        Bundle bundle = getArguments();
        if (bundle != null) {
            String cancelled_ride = bundle.getString("cancelled_rides");
            try {
                // Text that is not a JSON array throws JSONException, which is caught below, so
                // the list has no adapter.
                JSONArray cancelled_rides = new JSONArray(cancelled_ride);
                DataParser dataParser = new DataParser();
                ridesProjections = dataParser.parseallrides(cancelled_rides);
                adapter = new RidesAdapter(getActivity(), ridesProjections, isFromCompleted = true);
                recyler_history.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
