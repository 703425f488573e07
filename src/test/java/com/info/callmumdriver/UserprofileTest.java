package com.info.callmumdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.Phone.screenText;

import android.widget.EditText;

import com.info.callmumdriver.activity.activity.Userprofile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserprofileTest {

    private Userprofile open() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_pref", 0).edit()
                .putString("user_id", "7").putString("user_name", "Amy Driver").putString("user_email", "amy@example.com")
                .putString("user_phone", "07700900123").putString("user_password", "secret1").commit();
        return Robolectric.buildActivity(Userprofile.class).setup().get();
    }

    @Test
    public void formShowsSavedDriverAndFlagsInvalidFields() {
        Userprofile activity = open();
        EditText name = activity.findViewById(R.id.edittext_username);
        EditText email = activity.findViewById(R.id.edittext_email);
        assertEquals("Amy Driver", name.getText().toString());
        assertEquals("amy@example.com", email.getText().toString());
        assertEquals("07700900123", ((EditText) activity.findViewById(R.id.edittext_mobile)).getText().toString());

        name.setText(" ");
        activity.findViewById(R.id.btn_register).performClick();
        assertTrue(screenText(activity.findViewById(R.id.input_layout_username)).contains("Invalid Value !"));
        assertFalse(screenText(activity.findViewById(R.id.input_layout_email)).contains("Invalid Value !"));

        name.setText("Amy Driver");
        email.setText("amy@example");
        activity.findViewById(R.id.btn_register).performClick();
        assertTrue(screenText(activity.findViewById(R.id.input_layout_email)).contains("Invalid Value !"));
    }
}
