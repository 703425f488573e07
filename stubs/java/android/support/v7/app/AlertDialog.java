/* Stand-in for the support library's AlertDialog, which no reachable registry serves:
   its Builder builds a framework dialog. */
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {

    /**
     * The support Builder also has a Builder(Context) constructor; only the themed one exists
     * here.
     */
    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }
    }
}
