/* Stand-in for the phone: starts the driver server stand-in on its sample data and one activity
   of the app under Robolectric, with user_pref preset from a small file as the driver's sign-in
   (not part of this program) would leave it, and prints the text shown on the screen.
   mvn test -Dtest=Phone [-Dactivity=PaymentManagementActivity -Dextras=end_lat=51.5,end_long=-0.1] */
package stubs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Phone {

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
