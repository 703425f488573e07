/* Stand-in for the phone: starts the driver server stand-in on its sample data and one activity
   of the app under Robolectric, with user_pref preset from user_pref.properties as the driver's
   sign-in (not part of this program) would leave it, and prints the text shown on the screen.
   mvn -B test -Dtest=Phone [-Dactivity=PaymentManagementActivity -Dextras=end_lat=51.53,end_long=-0.12] */
package stubs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Phone {

    @Test
    public void run() throws Exception {
        DriverServer server = new DriverServer(new String(Files.readAllBytes(Paths.get("stubs/server/sample.json")), "UTF-8"));
        try {
            Properties userPref = new Properties();
            userPref.load(new FileReader("stubs/server/user_pref.properties"));
            SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit();
            for (String key : userPref.stringPropertyNames()) {
                editor.putString(key, userPref.getProperty(key));
            }
            editor.commit();
            Class<? extends Activity> screen = Class.forName("com.info.callmumdriver.activity.activity."
                    + System.getProperty("activity", "RideHistoryActivity")).asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            for (String extra : System.getProperty("extras", "").split(",")) {
                if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
            // Background work of each AsyncTask runs inline on the calling thread here, unlike on
            // Android, where AsyncTask hands it to a background executor, so any server calls it
            // makes have finished before the main looper is idled below.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("==== screen of " + screen.getSimpleName() + " ====\n"
                    + screenText(activity.getWindow().getDecorView())
                    + (dialog != null && dialog.isShowing() ? "---- dialog ----\n" + screenText(dialog.getWindow().getDecorView()) : "")
                    + "==== end of screen ====");
        } finally {
            server.stop();
        }
    }

    // The text of every shown TextView under view, a line each.
    public static String screenText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() > 0 ? text + "\n" : "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
