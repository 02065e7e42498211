package com.talribex.swingers.util;

import android.location.Location;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Coarse location from the device's public IP address, the fallback when the network provider
 * gives no fix. Blocking: call it off the main thread.
 */
public class IpLocationProvider {

    /**
     * The lookup answers JSON with "lat" and "lng".
     */
    private static final String LOOKUP_URL = "https://ip-location.example/";

    /**
     * @return the looked-up location, or null when the lookup fails or has no coordinates.
     */
    public static Location getLocation() {
        // A stalled lookup gives up after 5 s to connect and 5 s without data while reading.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(LOOKUP_URL).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            // Malformed JSON throws and ends in the catch below as null.
            JSONObject json = new JSONObject(body.string());
            if (!json.has("lat") || !json.has("lng")) {
                return null;
            }
            // The provider name "ip" marks the fix as IP-based, apart from network or GPS fixes.
            Location location = new Location("ip");
            // Non-numeric values throw and so give null.
            location.setLatitude(json.getDouble("lat"));
            location.setLongitude(json.getDouble("lng"));
            return location;
        } catch (Exception e) {
            return null;
        }
    }
}
