/*
 * Edits a driver's stored profile. onCreate binds the views and pre-fills name, email, password
 * and phone from the "user_pref" shared preferences. Clicks all go through onClick, and gallery
 * picks come back through onActivityResult, which stores each chosen image's file path in one of
 * four String fields. Those fields start at the "Not Selected" sentinel and are reset to it
 * whenever a new pick begins. On a valid submit, getRegister packs the form into JSON plus any
 * picked files and passes the multipart builder to sendProfileUpadteData, which keeps a modal
 * progress dialog up until the service call answers and then shows the reply in a snackbar.
 */
package com.info.callmumdriver.activity.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.info.callmumdriver.R;
import com.info.callmumdriver.activity.Services.INetworkResponse;
import com.info.callmumdriver.activity.Services.MultipartWebServiceCall;
import com.info.callmumdriver.activity.Support_Classes.Utils;

import java.io.File;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the submit button, the upload button and the four document
 * fields, telling them apart by view identity in onClick.
 */
public class Userprofile extends AppCompatActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private ActionMenuView actionMenuView;

    private Button btn_register,btn_uploaddocument;
    private EditText edittext_username,edittext_email;
    private EditText edittext_mobile,edittext_password;
    private TextInputLayout input_layout_username,input_layout_email,input_layout_mobile,input_layout_password;
    private TextInputLayout input_layout_licence_no,input_layout_bank_acc_no;
    private TextInputLayout input_layout_emergency_no,input_layout_user_address,input_layout_user_city;
    private TextInputLayout input_layout_postcode;
    private TextInputLayout input_layout_vehiclelicence;
    private TextInputLayout input_layout_mot;
    private TextInputLayout input_layout_insurance;
    private EditText edittext_emergency_no,edittext_user_address,edittext_user_city;
    private EditText edittext_user_postcode, edittext_licence_no,edittext_bank_acc_no;
    private EditText edittext_driverlicence, edittext_vehiclelicence,edittext_mot,edittext_insurance;
    /**
     * Hold the multipart file parts made in getRegister, one per document; they are rebuilt on
     * each submit and only for documents whose path is not the sentinel.
     */
    private FileBody fileBody1,fileBody2,fileBody3,fileBody4;
    /**
     * Each holds either the absolute path of the chosen image or the exact text "Not Selected";
     * getRegister compares against that literal, so the reset values in onClick must match it
     * character for character.
     */
    private String driverlicence ="Not Selected";
    private String vehiclelicence = "Not Selected";
    private String mot ="Not Selected";
    private String insurance ="Not Selected";
    private LinearLayout layoutedocument;
    private ProgressDialog progressDialog;
    /**
     * Rebuilt from scratch on every submit, so parts from an earlier attempt never carry over.
     */
    private MultipartEntityBuilder multipartEntityBuilder;
    private JSONObject jsonObject;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * which document a returned image belongs to; they must stay distinct.
     */
    private static final int driverlicence_code = 1;
    private static final int vehiclelicence_code = 2;
    private static final int mot_code = 3;
    private static final int insurance_code = 4;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.userprofile);

        // Must run before the preference read below, because that step writes into the EditText
        // fields bound here.
        initialiseview();

        setUserdataFromPreference();
    }

    /**
     * Binds every view, wires the click listeners and prepares the progress dialog; the home-as-up
     * arrow it enables is handled by onOptionsItemSelected.
     */
    private void initialiseview() {
        toolbar = (Toolbar)findViewById(R.id.toolbar_register);
        actionMenuView = (ActionMenuView) findViewById(R.id.amvMenuedtregister);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        input_layout_username = (TextInputLayout)findViewById(R.id.input_layout_username);
        input_layout_email = (TextInputLayout)findViewById(R.id.input_layout_email);
        input_layout_mobile = (TextInputLayout)findViewById(R.id.input_layout_mobile);
        input_layout_emergency_no = (TextInputLayout)findViewById(R.id.input_layout_emergency_no);
        input_layout_user_address = (TextInputLayout) findViewById(R.id.input_layout_user_address);
        input_layout_user_city = (TextInputLayout)findViewById(R.id.input_layout_user_city);
        input_layout_postcode = (TextInputLayout)findViewById(R.id.input_layout_postcode);
        input_layout_licence_no = (TextInputLayout)findViewById(R.id.input_layout_licence_no);

        input_layout_bank_acc_no = (TextInputLayout)findViewById(R.id.input_layout_bank_acc_no);
        input_layout_vehiclelicence = (TextInputLayout)findViewById(R.id.input_layout_vehiclelicence);
        input_layout_mot = (TextInputLayout)findViewById(R.id.input_layout_mot);
        input_layout_insurance = (TextInputLayout)findViewById(R.id.input_layout_insurance);

        edittext_username = (EditText)findViewById(R.id.edittext_username);
        edittext_email = (EditText)findViewById(R.id.edittext_email);
        edittext_mobile = (EditText)findViewById(R.id.edittext_mobile);
        edittext_password = (EditText)findViewById(R.id.edittext_password);
        // The password field is hidden, yet it still receives the stored password and is both
        // validated and sent in getRegister.
        edittext_password.setVisibility(View.GONE);
        edittext_driverlicence = (EditText) findViewById(R.id.edittext_driverlicence);
        edittext_vehiclelicence = (EditText) findViewById(R.id.edittext_vehiclelicence);
        edittext_mot = (EditText) findViewById(R.id.edittext_mot);
        edittext_insurance = (EditText) findViewById(R.id.edittext_insurance);
        edittext_emergency_no = (EditText)findViewById(R.id.edittext_emergency_no);
        edittext_user_address = (EditText)findViewById(R.id.edittext_user_address);
        edittext_user_city = (EditText)findViewById(R.id.edittext_user_city);
        edittext_user_postcode = (EditText)findViewById(R.id.edittext_user_postcode);
        edittext_licence_no = (EditText)findViewById(R.id.edittext_licence_no);
        edittext_bank_acc_no = (EditText)findViewById(R.id.edittext_bank_acc_no);
        btn_register = (Button)findViewById(R.id.btn_register);
        btn_uploaddocument = (Button)findViewById(R.id.btn_uploaddocument);
        layoutedocument = (LinearLayout)findViewById(R.id.layoutedocument);

        // The four document fields respond to clicks by opening the gallery, so their text only
        // ever shows the picked file name or is cleared.
        edittext_driverlicence.setOnClickListener(this);
        edittext_vehiclelicence.setOnClickListener(this);
        edittext_mot.setOnClickListener(this);
        btn_uploaddocument.setOnClickListener(this);
        edittext_insurance.setOnClickListener(this);
        btn_register.setOnClickListener(this);

        edittext_password.setVisibility(View.GONE);

        // Non-cancelable and indeterminate, so the user cannot dismiss it; only the two network
        // callbacks in sendProfileUpadteData close it.
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(R.style.CustomAlertDialogStyle);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    /**
     * Reads four keys from "user_pref", each defaulting to the empty string; an empty value leaves
     * the field as the layout defines it instead of overwriting it.
     */
    private void setUserdataFromPreference() {
        String username = Userprofile.this.getSharedPreferences("user_pref", Context.MODE_PRIVATE).getString("user_name", "");
        String useremail = Userprofile.this.getSharedPreferences("user_pref", Context.MODE_PRIVATE).getString("user_email", "");
        String user_password = Userprofile.this.getSharedPreferences("user_pref", Context.MODE_PRIVATE).getString("user_password", "");
        String user_phone = Userprofile.this.getSharedPreferences("user_pref", Context.MODE_PRIVATE).getString("user_phone", "");

        if (!username.equals("")){
            edittext_username.setText(username);
        }
        if (!useremail.equals("")){
            edittext_email.setText(useremail);
        }
        if (!user_password.equals("")){
            edittext_password.setText(user_password);
        }
        if (!user_phone.equals("")){
            edittext_mobile.setText(user_phone);
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in order (username, email, mobile, password), and only the first failing
        // field is flagged per click; earlier error markers stay visible until a click passes
        // every check.
        if (v ==btn_register){
            if (!Utils.isedittextnotempty(edittext_username.getText().toString())){
                input_layout_username.setError("Invalid Value !");
                input_layout_username.setErrorEnabled(true);
            }
            else if (!Utils.emailValidator(edittext_email.getText().toString())){
                input_layout_email.setError("Invalid Value !");
                input_layout_email.setErrorEnabled(true);
            }
            else if (!Utils.isedittextnotempty(edittext_mobile.getText().toString()))
            {
                input_layout_mobile.setError("Invalid Value !");
                input_layout_mobile.setErrorEnabled(true);
            }
            else if (edittext_password.getText().toString().length() < 6)
            {
                edittext_password.setError("Invalid Value !");
                edittext_password.requestFocus();
            }
            else {
                // Clears the error markers that earlier failed checks or failed picks may have
                // set, just before the request is built.
                input_layout_username.setErrorEnabled(false);
                input_layout_email.setErrorEnabled(false);
                input_layout_mobile.setErrorEnabled(false);
                input_layout_licence_no.setErrorEnabled(false);
                input_layout_vehiclelicence.setErrorEnabled(false);
                input_layout_mot.setErrorEnabled(false);
                input_layout_insurance.setErrorEnabled(false);

                getRegister();
            }
        }
        // Only reveals the document section; nothing is uploaded until the submit button is
        // pressed.
        if (v == btn_uploaddocument){
            layoutedocument.setVisibility(View.VISIBLE);
        }
        // Resetting to the sentinel before the pick means a cancelled or unresolved pick leaves
        // this document out of the next submit, because the else branch in onActivityResult does
        // not restore the old path.
        if (v == edittext_driverlicence){
            driverlicence = "Not Selected";
            openGallery(driverlicence_code);
        }
        if (v == edittext_vehiclelicence){
            vehiclelicence = "Not Selected";
            openGallery(vehiclelicence_code);
        }
        if (v == edittext_mot){
            mot = "Not Selected";
            openGallery(mot_code);
        }
        if (v == edittext_insurance){
            insurance = "Not Selected";
            openGallery(insurance_code);
        }
    }

    /**
     * Starts the system image picker on external media; the argument becomes the request code that
     * onActivityResult switches on.
     */
    private void openGallery(int PICK_IMAGE) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == driverlicence_code){
            if (data != null && resultCode == RESULT_OK && getRealPathFromURI(Userprofile.this, data.getData()) != null) {
                Uri selectedImg = data.getData();
                driverlicence = getRealPathFromURI(Userprofile.this, selectedImg);
                // Shows only the file name: for "/storage/emulated/0/DCIM/a.jpg", lastIndexOf
                // gives the last slash and +1 yields "a.jpg", followed by three spaces and an HTML
                // entity mark. A path with no slash gives -1 + 1 = 0, so the whole path is shown.
                String filename = driverlicence.substring(driverlicence.lastIndexOf("/") + 1)+"   "+ Html.fromHtml("&#x2713");
                edittext_driverlicence.setTextColor(getResources().getColor(R.color.color_positive));
                edittext_driverlicence.setText(filename);
            } else {
                // On failure the displayed name is cleared and an error is set; the stored path
                // stays at the sentinel that onClick set.
                edittext_driverlicence.setText("");
                input_layout_licence_no.setError("file not selected");
                input_layout_licence_no.setErrorEnabled(true);
            }
        }
        if (requestCode == vehiclelicence_code){
            if (data != null && resultCode == RESULT_OK && getRealPathFromURI(Userprofile.this, data.getData()) != null) {
                Uri selectedImg = data.getData();
                // Same path capture and name display as the driver licence branch, for the vehicle
                // licence document.
                vehiclelicence = getRealPathFromURI(Userprofile.this, selectedImg);
                String filename = vehiclelicence.substring(vehiclelicence.lastIndexOf("/") + 1)+"   "+Html.fromHtml("&#x2713");
                edittext_vehiclelicence.setTextColor(getResources().getColor(R.color.color_positive));
                edittext_vehiclelicence.setText(filename);
            } else {

                edittext_vehiclelicence.setText("");
                input_layout_vehiclelicence.setError("file not selected");
                input_layout_vehiclelicence.setErrorEnabled(true);
            }
        }
        if (requestCode == mot_code){
            if (data != null && resultCode == RESULT_OK && getRealPathFromURI(Userprofile.this, data.getData()) != null) {
                Uri selectedImg = data.getData();
                // Same path capture and name display, storing the MOT document path.
                mot = getRealPathFromURI(Userprofile.this, selectedImg);
                String filename = mot.substring(mot.lastIndexOf("/") + 1)+ "   "+Html.fromHtml("&#x2713");
                edittext_mot.setTextColor(getResources().getColor(R.color.color_positive));
                edittext_mot.setText(filename);
            } else {

                edittext_mot.setText("");
                input_layout_mot.setError("file not selected");
                input_layout_mot.setErrorEnabled(true);
            }
        }
        if (requestCode == insurance_code){
            if (data != null && resultCode == RESULT_OK && getRealPathFromURI(Userprofile.this, data.getData()) != null) {
                Uri selectedImg = data.getData();
                // Same path capture and name display, storing the insurance document path.
                insurance = getRealPathFromURI(Userprofile.this, selectedImg);
                String filename = insurance.substring(insurance.lastIndexOf("/") + 1)+ "   "+Html.fromHtml("&#x2713");
                edittext_insurance.setTextColor(getResources().getColor(R.color.color_positive));
                edittext_insurance.setText(filename);
            } else {

                edittext_insurance.setText("");
                input_layout_insurance.setError("file not selected   ");
                input_layout_insurance.setErrorEnabled(true);
            }
        }
    }

    /**
     * Builds the request body: a JSON object of the form fields plus the stored user_id (empty if
     * none is stored), and one file part per picked document.
     */
    private void getRegister(){
        String usr_id = Userprofile.this.getSharedPreferences("user_pref", Context.MODE_PRIVATE).getString("user_id","");

        jsonObject = new JSONObject();

        try {
            jsonObject.put("user_name", edittext_username.getText().toString());
            jsonObject.put("user_email", edittext_email.getText().toString());
            jsonObject.put("user_password", edittext_password.getText().toString());
            jsonObject.put("user_phone", edittext_mobile.getText().toString());
            jsonObject.put("user_id",usr_id);
            jsonObject.put("emergency_no",edittext_emergency_no.getText().toString());
            jsonObject.put("user_address",edittext_user_address.getText().toString());
            jsonObject.put("user_city",edittext_user_city.getText().toString());
            jsonObject.put("user_postcode",edittext_user_postcode.getText().toString());
            jsonObject.put("licence_no",edittext_licence_no.getText().toString());
            jsonObject.put("bank_acc_no",edittext_bank_acc_no.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        multipartEntityBuilder = MultipartEntityBuilder.create();
        // Browser-compatible mode writes the part headers the way an HTML form upload does.
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        try {

            // Each file part is added only when a real path was picked, so the server receives
            // between zero and four certificate parts under fixed field names.
            if (!driverlicence.equals("Not Selected")) {
                fileBody1 = new FileBody(new File(driverlicence));
                multipartEntityBuilder.addPart("licence_certificate", fileBody1);
            }
            if (!vehiclelicence.equals("Not Selected")) {
                fileBody2 = new FileBody(new File(vehiclelicence));
                multipartEntityBuilder.addPart("vehicle_licence_certificate", fileBody2);
            }
            if (!mot.equals("Not Selected")) {
                fileBody3 = new FileBody(new File(mot));
                multipartEntityBuilder.addPart("mot_certificate", fileBody3);
            }
            if (!insurance.equals("Not Selected")) {
                fileBody4 = new FileBody(new File(insurance));
                multipartEntityBuilder.addPart("insurance_certificate", fileBody4);
            }

            // All text fields go together as one text/plain part named "data" that holds the JSON
            // string.
            multipartEntityBuilder.addPart("data", new StringBody(jsonObject.toString(), ContentType.TEXT_PLAIN));

            sendProfileUpadteData(multipartEntityBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the blocking dialog, then hands the builder and endpoint to MultipartWebServiceCall;
     * the dialog is dismissed first in both callbacks.
     */
    private void sendProfileUpadteData(MultipartEntityBuilder multipartEntityBuilder) {
        progressDialog.show();

        new MultipartWebServiceCall(Userprofile.this, new INetworkResponse() {
            @Override
            public void onSuccess(String response) {
                progressDialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    // Expects a JSON reply with "msg" and "success". Both outcomes show msg the
                    // same way, and a reply that fails to parse is printed with nothing shown to
                    // the user.
                    jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");
                    boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            showsnakbar(msg);
                        } else {
                            showsnakbar(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void onError(String error) {
                // The error text from the service call is shown to the user as it is.
                progressDialog.dismiss();
                showsnakbar(error);
            }
        }).execute(multipartEntityBuilder, "https://www.driverapp.example/index.php/services/driver/editProfile");
    }

    /**
     * Resolves a content URI to a file path by reading the MediaStore DATA column of the first
     * row. The result may be null when that column is empty, which the caller checks. The cursor
     * is closed in finally even after the return value is computed.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-as-up arrow, closes the screen.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    private void showsnakbar(String msg){
        // The action has an empty label and a listener that does nothing, so the snackbar only
        // displays the message.
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG)
                .setAction("", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });


        // Changing action button text color
        snackbar.setActionTextColor(Color.GRAY);

        // Changing background and message text color
        View sbView = snackbar.getView();
        // Fixed background colour with white message text.
        sbView.setBackgroundColor(Color.parseColor("#C51162"));
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        // Long messages are cut to one line.
        textView.setMaxLines(1);
        snackbar.show();

    }

    public void onBackPressed(){
        super.onBackPressed();
        // Applies the custom exit animation and then finishes the activity.
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        finish();
    }


}
