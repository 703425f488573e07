/*
 * Sends a multipart form by reusing WebServiceCall's background POST and replacing only how the
 * body is written; the builder goes first to execute and the url second.
 */
package com.info.callmumdriver.activity.Services;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

// Posts the form a MultipartEntityBuilder holds: execute(multipartEntityBuilder, url)
public class MultipartWebServiceCall extends WebServiceCall {

    public MultipartWebServiceCall(Context context, INetworkResponse iNetworkResponse) {
        super(context, iNetworkResponse);
    }

    @Override
    protected void writeBody(HttpURLConnection connection, Object body) throws IOException {
        HttpEntity entity = ((MultipartEntityBuilder) body).build();
        // Set before getOutputStream, which opens the connection and fixes the headers; it is
        // taken from the built entity so it carries the boundary that separates the parts.
        connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
        OutputStream outputStream = connection.getOutputStream();
        entity.writeTo(outputStream);
        outputStream.close();
    }
}
