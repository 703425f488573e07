/*
 * Lets the driver settle a finished ride by cash. On creation it builds one JSON request body from
 * values stored in the "user_pref" shared preferences, plus end coordinates taken from the
 * launching intent, and keeps it in the object field. Tapping the cash row posts that body through
 * WebServiceCall. A true "success" flag in the reply shows a dialog whose Ok button leaves the
 * screen, and any other reply shows the server's message in a plain dialog. The body must be built
 * before a row is tapped, which onCreate ensures by building it straight after wiring the views.
 */
package com.info.callmumdriver.activity.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.info.callmumdriver.R;
import com.info.callmumdriver.activity.Services.INetworkResponse;
import com.info.callmumdriver.activity.Services.WebServiceCall;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentManagementActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private RelativeLayout relativelayout_cashpayment,relativelayout_card;
    /**
     * Built once in getRideDetails and sent unchanged by the cash payment call.
     */
    private JSONObject object;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_management);
        initiliseview();
        // Builds the request body during onCreate, so it exists before either row can receive a
        // tap.
        getRideDetails();
    }

    private void initiliseview() {
        toolbar=(Toolbar)findViewById(R.id.toolbar_payment);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        relativelayout_cashpayment=(RelativeLayout)findViewById(R.id.relativelayout_cashpayment);
        relativelayout_card=(RelativeLayout)findViewById(R.id.relativelayout_card);
        relativelayout_cashpayment.setOnClickListener(this);
        relativelayout_card.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the two rows registered in initiliseview, so clicks from
        // any other view do nothing.
        if (v==relativelayout_cashpayment)
        {
            paymenyByCash();
        }
        if (v==relativelayout_card)
        {
            paymenyByCard();
        }

    }

    private void getRideDetails() {
        // The launching intent is expected to carry extras holding end_lat and end_long, since the
        // bundle is read below.
        Bundle bundle=getIntent().getExtras();

        // Each stored value falls back to an empty string when its key is missing, so the body
        // still gets every field.
        String driver_id=getSharedPreferences("user_pref",Context.MODE_PRIVATE).getString("user_id","");
        String customer_id=getSharedPreferences("user_pref",Context.MODE_PRIVATE).getString("customer_id","");
        String ride_id=getSharedPreferences("user_pref",Context.MODE_PRIVATE).getString("ride_id","");
        String total_distance=getSharedPreferences("user_pref",Context.MODE_PRIVATE).getString("total_distance","");
        String start_long=getSharedPreferences("user_pref",Context.MODE_PRIVATE).getString("start_long","");
        String amount=getSharedPreferences("user_pref",Context.MODE_PRIVATE).getString("amount","");

        String start_lat=getSharedPreferences("user_pref",Context.MODE_PRIVATE).getString("start_lat","");

        String end_lat=bundle.getString("end_lat");
        String end_long=bundle.getString("end_long");

        object=new JSONObject();
        try {
            object.put("customer_id",customer_id);
            object.put("driver_id",driver_id);
            object.put("ride_id",ride_id);
            object.put("total_distance",total_distance);
            object.put("amount",amount);
            object.put("start_long",start_long);
            object.put("start_lat",start_lat);
            object.put("end_lat",end_lat);
            object.put("end_long",end_long);
            // The payment type is set to cash when the body is built.
            object.put("payment_type","cash");
        } catch (JSONException e) {
            // On a JSON error the body keeps only the fields added before the failure.
            e.printStackTrace();
        }


    }

    private void paymenyByCash() {

        // WebServiceCall gets this activity as its context and reports back through the two
        // callbacks below, and execute sends object to the ride payment endpoint.
        new WebServiceCall(this, new INetworkResponse() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // getBoolean throws JSONException when "success" is missing or not a boolean,
                    // which lands in the catch below and shows nothing to the driver.
                    if(jsonObject.getBoolean("success"))
                    {
                        AlertDialog.Builder builder=new AlertDialog.Builder(PaymentManagementActivity.this,R.style.MyTheme);
                        // Not cancelable, so the driver must press Ok, which closes the screen.
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                            }
                        });
                        builder.setMessage(jsonObject.getString("msg"));
                        builder.show();
                    }
                    else
                    {
                        // A false success flag reuses the network error dialog to show the
                        // server's msg text.
                        onError(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                // Ok has no listener, so the dialog just closes and the screen stays open for
                // another try.
                new AlertDialog.Builder(PaymentManagementActivity.this,R.style.MyTheme).setMessage(error).setPositiveButton("Ok", null).show();
            }
        }).execute(object, "https://www.driverapp.example/index.php/services/driver/ridePayment");
    }

    private void paymenyByCard() {


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the custom enter and leave animations for the transition back.
        overridePendingTransition(R.anim.animation_enter,R.anim.animation_leave);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every toolbar item, including the Up arrow, is handled as a back press.
        onBackPressed();
        return true;
    }
}
