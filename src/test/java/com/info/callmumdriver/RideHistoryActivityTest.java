/*
 * Checks RideHistoryActivity and its pages under Robolectric against an in-memory DriverServer.
 * The server holds four rides for driver 7, one for each status from 0 to 3, and a driver 8 with
 * none. open saves a user id and builds the activity, whose request runs inline because setup
 * overrides the AsyncTask executor. page selects a pager position and finds its fragment by the
 * tag FragmentPagerAdapter gives it. The tests compare the text each page shows, including an
 * empty-list message and a network error after the server stops, and follow a tapped ride into the
 * RideDetailActivity it starts.
 */
package com.info.callmumdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.Phone.screenText;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.info.callmumdriver.activity.activity.RideDetailActivity;
import com.info.callmumdriver.activity.activity.RideHistoryActivity;
import com.info.callmumdriver.activity.fragment.CancelledRideFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.DriverServer;

@RunWith(RobolectricTestRunner.class)
public class RideHistoryActivityTest {
    private DriverServer server;

    @Before
    public void startServer() throws Exception {
        // Ride 3 is the only one with a destination, time, fare and start point, and the detail
        // test reads these back.
        server = new DriverServer("{'drivers':[{'user_id':'7'},{'user_id':'8'}],'rides':["
                + "{'booking_id':'1','driver_id':'7','ride_date':'2026-12-01','source_address':'Pending Road','distance':'4','status':0},"
                + "{'booking_id':'2','driver_id':'7','ride_date':'2026-12-02','source_address':'Running Road','status':1},"
                + "{'booking_id':'3','driver_id':'7','ride_date':'2026-12-03','source_address':'Complete Road',"
                + "'destination_address':'End Street','distance':'2.645','ride_time':'14','total_fare':'11.80',"
                + "'start_lat':51.5,'start_long':-0.12,'status':2},"
                + "{'booking_id':'4','driver_id':'7','ride_date':'2026-12-04','source_address':'Cancelled Road','status':3}]}");
        // Makes AsyncTasks run on the calling thread, so a request started during setup has
        // answered once the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private RideHistoryActivity open(String userId) {
        // commit() stores the user id synchronously, before onCreate reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit().putString("user_id", userId).commit();
        // setup() takes the activity through create, start and resume, and that sends the history
        // request.
        RideHistoryActivity activity = Robolectric.buildActivity(RideHistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The pager only creates fragments for the current page and its neighbours, so the position is
     * selected and the looper idled before the fragment is looked up.
     */
    private View page(RideHistoryActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewpager_ride_history)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags each fragment with android:switcher, the pager's view id and
        // the item id, and the item id is the position by default.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_ride_history + ":" + position).getView();
    }

    @Test
    public void ridesAreListedByStatus() {
        RideHistoryActivity activity = open("7");
        // Page 0 lists every ride of driver 7 in the server's order, each shown as date, source
        // and status word.
        assertEquals("2026-12-01\nFrom :Pending Road\nPending\n2026-12-02\nFrom :Running Road\nRunning\n"
                + "2026-12-03\nFrom :Complete Road\nComplete\n2026-12-04\nFrom :Cancelled Road\nCancelled\n",
                screenText(page(activity, 0)));
        // Pages 1 to 3 show Running, Pending and Complete, following the order of ride_fragments
        // rather than the status numbers 0, 1 and 2.
        assertEquals("2026-12-02\nFrom :Running Road\nRunning\n", screenText(page(activity, 1)));
        assertEquals("2026-12-01\nFrom :Pending Road\nPending\n", screenText(page(activity, 2)));
        assertEquals("2026-12-03\nFrom :Complete Road\nComplete\n", screenText(page(activity, 3)));

        // Driver 8 has no rides, so the cancelled page at position 4 shows its empty-list text.
        assertEquals("No  Cancel Ride Available\n", screenText(page(open("8"), 4)));

        // CancelledRideFragment is shown outside the pager, with a cancelled_rides list built by
        // hand.
        Bundle cancelled = new Bundle();
        cancelled.putString("cancelled_rides", "[{'booking_id':'4','ride_date':'2026-12-04','source_address':'Cancelled Road','status':3}]");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                Fragment.instantiate(activity, CancelledRideFragment.class.getName(), cancelled), "cancelled").commit();
        // Runs the commit now, so the fragment's view exists before its text is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals("2026-12-04\nFrom :Cancelled Road\nCancelled\n",
                screenText(activity.getSupportFragmentManager().findFragmentByTag("cancelled").getView()));

        server.stop();
        // A fresh activity whose request can't reach the server shows text starting with Network
        // error.
        assertTrue(screenText(open("7").findViewById(android.R.id.content)).startsWith("Network error"));
    }

    @Test
    public void tappedRideOpensItsDetail() {
        RideHistoryActivity activity = open("7");
        // Position 3 holds only ride 3, the Complete one, so its card opens that ride's detail.
        page(activity, 3).findViewById(R.id.cardview_allride).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        String screen = screenText(Robolectric.buildActivity(RideDetailActivity.class, detail).setup().get()
                .findViewById(android.R.id.content));
        // A distance of 2.645 reads as 2.65 miles. The map text shows the camera and the marker
        // both placed at the ride's start, 51.5,-0.12.
        assertEquals("Complete Road\nEnd Street\n 2.65 miles\n14 min\n£ 11.80\nMap centred on 51.5,-0.12 zoom 14.0\n"
                + "Marker at 51.5,-0.12\n", screen);

        // Page 0 lists ride 1 first, so the first card found belongs to the Pending ride.
        page(activity, 0).findViewById(R.id.cardview_allride).performClick();
        screen = screenText(Robolectric.buildActivity(RideDetailActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get().findViewById(android.R.id.content));
        assertTrue(screen.startsWith("Pending Road\n"));
        // Ride 1 has no total_fare, so no pound sign may appear.
        assertFalse(screen.contains("£"));
    }
}
