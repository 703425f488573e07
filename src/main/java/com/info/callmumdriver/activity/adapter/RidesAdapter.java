/*
 * Binds a list of RidesProjection rows to cards that show the date, the source address and a
 * status label, and opens RideDetailActivity when a card is tapped. onCreateViewHolder inflates a
 * card. ViewHolder caches its views. onBindViewHolder fills the card, starts setAnimation and
 * attaches a click listener that copies the tapped row's coordinates, fare, time, distance,
 * addresses and booking id into Intent extras. The list reference passed in by the fragment is
 * stored, not copied, so getItemCount reports its current size.
 */
package com.info.callmumdriver.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.info.callmumdriver.R;
import com.info.callmumdriver.activity.activity.RideDetailActivity;
import com.info.callmumdriver.activity.projections.RidesProjection;

import java.util.ArrayList;

public class RidesAdapter extends RecyclerView.Adapter<RidesAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<RidesProjection> projection_allrides;
    /**
     * Scratch fields that are filled from the tapped row just before the Intent is built; between
     * clicks they keep the last clicked ride's values.
     */
    private String ride_distance, ride_time, total_price, destination_address, source_address, ride_id;
    private double starting_lat, starting_long, end_lat, end_long;
    /**
     * Highest position animated so far. It starts at -1 so that position 0 animates on its first
     * bind, and it only grows.
     */
    private int lastpostion = -1;
    /**
     * Also overwritten on every bind, so at any moment it holds the status of whichever row was
     * bound or clicked last.
     */
    private int status;
    /**
     * Forwarded unchanged to RideDetailActivity as the isFromCompleted extra; the constructor sets
     * it from its argument.
     */
    private boolean isFromCompleted=true;

    public RidesAdapter(FragmentActivity activity, ArrayList<RidesProjection> mAll_Ride, boolean isCompleted) {
        this.activity = activity;
        this.projection_allrides = mAll_Ride;
        isFromCompleted = isCompleted;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params on the card's root in XML are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_completedride, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Runs before the text is set; only positions beyond lastpostion animate.
        setAnimation(holder.cardview_allride, position);
        holder.textview_book_date.setText(projection_allrides.get(position).getRide_date());
        holder.textview_source_address.setText("From :" + projection_allrides.get(position).getSource_address());
        // A fresh listener is set on every bind; it captures this bind's position and reads that
        // row from the list only when the card is clicked.
        holder.cardview_allride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ride_distance = projection_allrides.get(position).getDistance();
                ride_time = projection_allrides.get(position).getRide_time();
                total_price = projection_allrides.get(position).getTotal_fare();
                destination_address = projection_allrides.get(position).getDestination_address();
                source_address = projection_allrides.get(position).getSource_address();
                starting_lat = projection_allrides.get(position).getStart_lat();
                starting_long = projection_allrides.get(position).getStart_long();
                end_lat = projection_allrides.get(position).getEnd_lat();
                end_long = projection_allrides.get(position).getEnd_long();
                status = projection_allrides.get(position).getStatus();
                ride_id = projection_allrides.get(position).getBooking_id();
                Intent i = new Intent(activity, RideDetailActivity.class);
                i.putExtra("start_long", starting_long);
                i.putExtra("start_lat", starting_lat);
                i.putExtra("end_long", end_long);
                i.putExtra("end_lat", end_lat);
                i.putExtra("total_fare", total_price);
                i.putExtra("ride_time", ride_time);
                // Distance is sent as a double, so a null or non-numeric distance string throws
                // here and RideDetailActivity is not started.
                i.putExtra("distance", Double.parseDouble(ride_distance));
                i.putExtra("source_address", source_address);
                i.putExtra("destination_address", destination_address);
                i.putExtra("ride_id", ride_id);
                i.putExtra("isFromCompleted",isFromCompleted);
                activity.startActivity(i);
            }
        });
        // Status codes 0 to 3 map to Pending, Running, Complete and Cancelled; 0 to 2 share one
        // colour and 3 uses colorPrimaryDark. Any other value leaves the label's text and colour
        // as the holder last had them.
        status = projection_allrides.get(position).getStatus();
        System.out.print("STATUS" + status);
        if (status == 0) {
            holder.textview_status.setTextColor(Color.parseColor("#2f7927"));
            holder.textview_status.setText("Pending");
        }
        if (status == 1) {
            holder.textview_status.setTextColor(Color.parseColor("#2f7927"));
            holder.textview_status.setText("Running");
        }
        if (status == 2) {
            holder.textview_status.setTextColor(Color.parseColor("#2f7927"));
            holder.textview_status.setText("Complete");
        }
        if (status == 3) {
            holder.textview_status.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            holder.textview_status.setText("Cancelled");
        }
    }

    @Override
    public int getItemCount() {
        return projection_allrides.size();
    }

    /**
     * Looks up the four views once per inflated card so that later binds reuse them; the ids come
     * from layout_completedride.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textview_source_address;
        private TextView textview_book_date;
        private CardView cardview_allride;
        private TextView textview_status;

        public ViewHolder(View itemView) {
            super(itemView);
            textview_source_address = (TextView) itemView.findViewById(R.id.textview_source_address);
            textview_book_date = (TextView) itemView.findViewById(R.id.textview_book_date);
            cardview_allride = (CardView) itemView.findViewById(R.id.cardview_allride);
            textview_status = (TextView) itemView.findViewById(R.id.textview_status);
        }
    }

    // Slides in each row the first time it is shown
    private void setAnimation(View cardview_allride, int position) {
        // Example: with lastpostion at 4, binding position 5 animates and sets it to 5, while
        // scrolling back to position 3 does not animate again.
        if (position > lastpostion) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.abc_slide_in_bottom);
            cardview_allride.startAnimation(animation);
            lastpostion = position;
        }
    }
}
