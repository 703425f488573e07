/*
 * Tests the Userprofile form under Robolectric against an in-memory DriverServer that holds a
 * single driver, 7. open saves a full profile in user_pref and builds the activity. register taps
 * the register button, idles the main looper so the inline request can answer, and returns the
 * screen's text. The tests cover the form filled from preferences and its field errors, an edited
 * profile the server stores, and an unknown driver id. They also cover picking documents through
 * the test ContentProvider Gallery, whose file name and bytes reach the server.
 */
package com.info.callmumdriver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.Phone.screenText;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.info.callmumdriver.activity.activity.Userprofile;

import java.io.File;
import java.nio.file.Files;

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
public class UserprofileTest {
    private DriverServer server;

    @Before
    public void startServer() throws Exception {
        // Driver 7's stored name and city are the values the edit test overwrites.
        server = new DriverServer("{'drivers':[{'user_id':'7','user_name':'Amy Driver','user_city':'Leeds'}],'rides':[]}");
        // Requests run on the calling thread, so register can read the answer right after idling
        // the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Userprofile open(String userId) {
        // These values are saved before the build because the form is expected to show them once
        // the activity is set up.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit()
                .putString("user_id", userId).putString("user_name", "Amy Driver").putString("user_email", "amy@example.com")
                .putString("user_phone", "07700900123").putString("user_password", "secret1").commit();
        return Robolectric.buildActivity(Userprofile.class).setup().get();
    }

    private String register(Userprofile activity) {
        activity.findViewById(R.id.btn_register).performClick();
        // The server's answer, or an error, has reached the views once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        return screenText(activity.findViewById(android.R.id.content));
    }

    @Test
    public void formShowsSavedDriverAndFlagsInvalidFields() {
        Userprofile activity = open("7");
        EditText name = activity.findViewById(R.id.edittext_username);
        EditText email = activity.findViewById(R.id.edittext_email);
        assertEquals("Amy Driver", name.getText().toString());
        assertEquals("amy@example.com", email.getText().toString());
        assertEquals("07700900123", ((EditText) activity.findViewById(R.id.edittext_mobile)).getText().toString());

        // A single space must be rejected like an empty name, while the unchanged valid email
        // stays unflagged.
        name.setText(" ");
        activity.findViewById(R.id.btn_register).performClick();
        assertTrue(screenText(activity.findViewById(R.id.input_layout_username)).contains("Invalid Value !"));
        assertFalse(screenText(activity.findViewById(R.id.input_layout_email)).contains("Invalid Value !"));

        name.setText("Amy Driver");
        // An email with no dot-separated top-level part after the @ is flagged.
        email.setText("amy@example");
        activity.findViewById(R.id.btn_register).performClick();
        assertTrue(screenText(activity.findViewById(R.id.input_layout_email)).contains("Invalid Value !"));
    }

    @Test
    public void editedProfileReachesTheServer() throws Exception {
        Userprofile activity = open("7");
        ((EditText) activity.findViewById(R.id.edittext_username)).setText("Amy Jones");
        ((EditText) activity.findViewById(R.id.edittext_user_city)).setText("York");
        assertTrue(register(activity).contains("Profile updated"));
        // The server merges the form's JSON into its driver record, replacing name and city.
        assertEquals("Amy Jones", server.drivers.get("7").getString("user_name"));
        assertEquals("York", server.drivers.get("7").getString("user_city"));

        // A user id the server doesn't know gets the server's error shown on screen.
        assertTrue(register(open("99")).contains("No driver with user_id '99'"));
    }

    @Test
    public void pickedDocumentIsShownAndSentWithTheProfile() throws Exception {
        Userprofile activity = open("7");
        // Pressing upload must leave the document section visible.
        activity.findViewById(R.id.btn_uploaddocument).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutedocument).getVisibility());

        // A real three-byte file, so the uploaded bytes can be compared at the end.
        File image = File.createTempFile("licence", ".jpg");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        // Gallery answers every query with this path in the _data column.
        Gallery.path = image.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        activity.findViewById(R.id.edittext_driverlicence).performClick();
        // The licence field starts a pick intent for a result, and the test replies to it as a
        // gallery would.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        EditText licence = activity.findViewById(R.id.edittext_driverlicence);
        // A picked file shows its name, three spaces and a check mark, in color_positive.
        assertEquals(image.getName() + "   \u2713", licence.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.color_positive), licence.getCurrentTextColor());

        // The server's message names the part and the file, and it keeps the bytes under
        // 7/licence_certificate.
        assertTrue(register(activity).contains("licence_certificate: " + image.getName()));
        assertArrayEquals(new byte[] {1, 2, 3}, server.files.get("7/licence_certificate"));

        activity.findViewById(R.id.edittext_mot).performClick();
        // A cancelled pick leaves the MOT field with a file not selected error.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(screenText(activity.findViewById(R.id.input_layout_mot)).contains("file not selected"));

        // A null path makes Gallery return a null _data value, and the insurance field is then
        // expected to show the same error.
        Gallery.path = null;
        activity.findViewById(R.id.edittext_insurance).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/document/image%3A2")));
        assertTrue(screenText(activity.findViewById(R.id.input_layout_insurance)).contains("file not selected"));
    }

    // The phone's gallery: answers a picked image's _data column with a real file.
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set it before Robolectric creates the provider; it is read on
         * every query.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // One column and one row, whatever uri, projection or selection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same JPEG type.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
