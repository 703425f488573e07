/* Stand-in for the support library's AppCompatActivity, which no reachable registry serves:
   a v4 FragmentActivity that hands its Toolbar to the framework as the action bar. */
package android.support.v7.app;

import android.app.ActionBar;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Returns the framework ActionBar, unlike the support library, which returns
     * android.support.v7.app.ActionBar.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    // As in later support libraries, a <fragment> of a framework Fragment (the map) is left to the framework.
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        String fragment = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
        try {
            if ("fragment".equals(name) && android.app.Fragment.class.isAssignableFrom(Class.forName(fragment))) {
                return null;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return super.onCreateView(name, context, attrs);
    }
}
