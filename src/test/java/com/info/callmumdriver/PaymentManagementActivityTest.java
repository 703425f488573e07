/*
 * Runs the cash payment path of PaymentManagementActivity under Robolectric against an in-memory
 * DriverServer. The ride's start point, distance and amount are saved in user_pref, and the end
 * point travels in the Intent. After the click, the test checks the ride record the server
 * changed, the dialog text, and that confirming the dialog finishes the activity. It then reuses
 * the same intent with an unknown ride id, and again with the server stopped, expecting each error
 * in a dialog while the activity stays open.
 */
package com.info.callmumdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.info.callmumdriver.activity.activity.PaymentManagementActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.DriverServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentManagementActivityTest {

    @Test
    public void cashPaymentCompletesTheRide() throws Exception {
        // Ride 31 belongs to driver 7 and starts as status 1, Running; a paid ride should end as
        // status 2, Complete.
        DriverServer server = new DriverServer("{'drivers':[{'user_id':'7'}],'rides':[{'booking_id':'31','driver_id':'7',"
                + "'customer_id':'4','status':1,'start_lat':51.5,'start_long':-0.12}]}");
        try {
            // commit() writes synchronously, so the values are in place before the activity is
            // built and reads them.
            RuntimeEnvironment.getApplication().getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit().putString("user_id", "7")
                    .putString("customer_id", "4").putString("ride_id", "31").putString("total_distance", "3.2")
                    .putString("amount", "12.50").putString("start_lat", "51.5").putString("start_long", "-0.12").commit();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentManagementActivity.class)
                    .putExtra("end_lat", "51.52").putExtra("end_long", "-0.1");
            PaymentManagementActivity activity = Robolectric.buildActivity(PaymentManagementActivity.class, intent).setup().get();
            // Makes AsyncTasks run on the calling thread, so the payment request has finished by
            // the time the looper is idled below.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            activity.findViewById(R.id.relativelayout_cashpayment).performClick();
            // Drains the main looper so the result callback and its dialog run before the checks.
            shadowOf(Looper.getMainLooper()).idle();

            JSONObject ride = server.rides.get(0);
            // The server copies total_fare from the saved amount and end_lat from the Intent's
            // extra.
            assertEquals(2, ride.getInt("status"));
            assertEquals("12.50", ride.getString("total_fare"));
            assertEquals("51.52", ride.getString("end_lat"));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Payment of £12.50 by cash received", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());

            // The server has no ride 99, so ridePayment answers with success false and its own
            // message.
            RuntimeEnvironment.getApplication().getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit().putString("ride_id", "99").commit();
            activity = Robolectric.buildActivity(PaymentManagementActivity.class, intent).setup().get();
            activity.findViewById(R.id.relativelayout_cashpayment).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("No ride '99' for this driver", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // With the server stopped, the next payment request fails at the network level.
            server.stop();
            activity.findViewById(R.id.relativelayout_cashpayment).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Network error"));
            // A failed payment must not finish the activity.
            assertFalse(activity.isFinishing());
        } finally {
            server.stop();
        }
    }
}
