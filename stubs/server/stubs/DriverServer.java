/* Stand-in for the CallMum driver server, which can't be had here. It serves editProfile,
   ridePayment and rideHistory with TLS on 127.0.0.1:443, with the keystore that the app trusts
   (-Djavax.net.ssl.trustStore); the app finds it as www.driverapp.example through
   -Djdk.net.hosts.file. Drivers and rides are kept in memory, loaded from a JSON data file:
   {"drivers":[{"user_id":...}],"rides":[{"booking_id":...,"driver_id":...,"status":0..3}]}. */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.fileupload.MultipartStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverServer {
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
    // the answer's list of each ride status: 0 Pending, 1 Running, 2 Complete, 3 Cancelled
    private static final String[] STATUS_LISTS = {"upcoming_rides", "running_ride", "complete_rides", "cancelled_rides"};

    public final Map<String, JSONObject> drivers = new HashMap<>();
    public final List<JSONObject> rides = new ArrayList<>();
    // the documents sent with a profile, by "user_id/part name"
    public final Map<String, byte[]> files = new HashMap<>();
    private final HttpsServer server;

    public DriverServer(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        for (int i = 0; i < json.getJSONArray("drivers").length(); i++) {
            JSONObject driver = json.getJSONArray("drivers").getJSONObject(i);
            drivers.put(driver.getString("user_id"), driver);
        }
        for (int i = 0; i < json.getJSONArray("rides").length(); i++) {
            rides.add(json.getJSONArray("rides").getJSONObject(i));
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/index.php/services/driver/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        JSONObject answer;
        int code = HttpURLConnection.HTTP_OK;
        try {
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "editProfile":
                    answer = editProfile(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                    break;
                case "ridePayment":
                    answer = ridePayment(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                    break;
                case "rideHistory":
                    answer = rideHistory(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                    break;
                default:
                    code = HttpURLConnection.HTTP_NOT_FOUND;
                    answer = answer(false, "No service " + path);
            }
        } catch (Exception e) {
            code = HttpURLConnection.HTTP_BAD_REQUEST;
            answer = answer(false, "Bad request: " + e.getMessage());
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    // part "data": the profile's JSON; the other parts: the documents
    private JSONObject editProfile(String contentType, byte[] body) throws Exception {
        byte[] boundary = contentType.substring(contentType.indexOf("boundary=") + 9).getBytes(StandardCharsets.ISO_8859_1);
        MultipartStream multipart = new MultipartStream(new ByteArrayInputStream(body), boundary, 4096, null);
        JSONObject data = null;
        Map<String, String> fileNames = new HashMap<>();
        Map<String, byte[]> contents = new HashMap<>();
        for (boolean more = multipart.skipPreamble(); more; more = multipart.readBoundary()) {
            Matcher name = PART_NAME.matcher(multipart.readHeaders());
            name.find();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            multipart.readBodyData(content);
            if (name.group(1).equals("data")) {
                data = new JSONObject(content.toString("UTF-8"));
            } else {
                fileNames.put(name.group(1), name.group(2));
                contents.put(name.group(1), content.toByteArray());
            }
        }
        JSONObject driver = drivers.get(data.getString("user_id"));
        if (driver == null) {
            return answer(false, "No driver with user_id '" + data.getString("user_id") + "'");
        }
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            driver.put(key, data.get(key));
        }
        StringBuilder msg = new StringBuilder("Profile updated");
        for (String part : fileNames.keySet()) {
            driver.put(part, fileNames.get(part));
            files.put(driver.getString("user_id") + "/" + part, contents.get(part));
            msg.append(", ").append(part).append(": ").append(fileNames.get(part));
        }
        return answer(true, msg.toString());
    }

    private JSONObject ridePayment(JSONObject payment) throws JSONException {
        for (JSONObject ride : rides) {
            if (ride.optString("booking_id").equals(payment.getString("ride_id"))
                    && ride.optString("driver_id").equals(payment.getString("driver_id"))) {
                ride.put("status", 2).put("total_fare", payment.getString("amount"))
                        .put("distance", payment.getString("total_distance"))
                        .put("end_lat", payment.getString("end_lat")).put("end_long", payment.getString("end_long"));
                return answer(true, "Payment of £" + payment.getString("amount") + " by "
                        + payment.getString("payment_type") + " received");
            }
        }
        return answer(false, "No ride '" + payment.getString("ride_id") + "' for this driver");
    }

    private JSONObject rideHistory(JSONObject request) throws JSONException {
        JSONObject answer = answer(true, "").put("all_rides", new JSONArray());
        for (String list : STATUS_LISTS) {
            answer.put(list, new JSONArray());
        }
        for (JSONObject ride : rides) {
            if (ride.optString("driver_id").equals(request.getString("driver_id"))) {
                answer.getJSONArray("all_rides").put(ride);
                answer.getJSONArray(STATUS_LISTS[ride.getInt("status")]).put(ride);
            }
        }
        return answer;
    }

    private static JSONObject answer(boolean success, String msg) {
        try {
            return new JSONObject().put("success", success).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
