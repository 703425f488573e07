/*
 * Runs one HTTP POST off the main thread and reports back on it. execute takes the body first and
 * the url second; doInBackground opens the connection, lets writeBody serialise the body (JSON
 * here, other formats in subclasses) and reads the reply as UTF-8 text. Any failure stores a
 * message in the error field and returns null, and onPostExecute uses that null to choose onError
 * over onSuccess.
 */
package com.info.callmumdriver.activity.Services;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Posts a JSONObject to a url in the background: execute(jsonObject, url)
public class WebServiceCall extends AsyncTask<Object, Void, String> {
    private INetworkResponse iNetworkResponse;
    private String error;

    public WebServiceCall(Context context, INetworkResponse iNetworkResponse) {
        this.iNetworkResponse = iNetworkResponse;
    }

    @Override
    protected String doInBackground(Object... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL((String) params[1]).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            writeBody(connection, params[0]);
            // Only 200 counts as success; even another 2xx such as 201 ends here, with its code in
            // the message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                error = "Server error " + connection.getResponseCode();
                return null;
            }
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read gives -1; decoding only once all bytes are in
            // keeps a UTF-8 character that spans two chunks whole.
            for (int read; (read = inputStream.read(buffer)) != -1; ) {
                response.write(buffer, 0, read);
            }
            inputStream.close();
            return response.toString("UTF-8");
        } catch (IOException e) {
            error = "Network error: " + e.getMessage();
            return null;
        }
    }

    protected void writeBody(HttpURLConnection connection, Object body) throws IOException {
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStream outputStream = connection.getOutputStream();
        outputStream.write(body.toString().getBytes("UTF-8"));
        outputStream.close();
    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null) {
            iNetworkResponse.onSuccess(response);
        } else {
            iNetworkResponse.onError(error);
        }
    }
}
