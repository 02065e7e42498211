/*
 * Answers one location request by three paths that share a one-element done flag: the listener's
 * first fix, a timeout on the main looper that falls back to the last known location, and an
 * optional cancel signal. Whichever path runs first sets the flag and stops the updates, so the
 * others then do nothing. Cancelling sends nothing to the consumer. The result always reaches the
 * consumer through the executor, never directly from a callback.
 */
package com.talribex.swingers.util;

import android.annotation.SuppressLint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.os.CancellationSignal;
import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/**
 * One-shot location requests on a LocationManager. The consumer gets the first fix of the
 * provider, or when none arrives within the timeout the provider's last known location, which may
 * be null.
 */
public class LocationProviderHelper {

    public static boolean isGpsEnabled(LocationManager locationManager) {
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @SuppressLint("MissingPermission")
    public static void requestLocationUpdate(final LocationManager locationManager, final String provider,
                                             CancellationSignal cancellationSignal, final Executor executor,
                                             long timeoutMillis, final Consumer<Location> consumer) {
        // A disabled or missing provider answers null at once.
        if (locationManager == null || !locationManager.isProviderEnabled(provider)) {
            executor.execute(() -> consumer.accept(null));
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        // An array so the lambdas and the anonymous listener can all write it, since captured
        // locals must be effectively final.
        final boolean[] done = new boolean[1];
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                finish(location);
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }

            private void finish(Location location) {
                // Ignores a fix that arrives after the timeout or cancel, or a second fix before
                // removeUpdates takes effect.
                if (done[0]) return;
                done[0] = true;
                // Drops the pending timeout so it cannot deliver a second result.
                handler.removeCallbacksAndMessages(null);
                locationManager.removeUpdates(this);
                executor.execute(() -> consumer.accept(location));
            }
        };
        handler.postDelayed(() -> {
            if (done[0]) return;
            done[0] = true;
            locationManager.removeUpdates(listener);
            // May be null when the provider has never had a fix.
            Location last = locationManager.getLastKnownLocation(provider);
            executor.execute(() -> consumer.accept(last));
        }, timeoutMillis);
        if (cancellationSignal != null) {
            cancellationSignal.setOnCancelListener(() -> {
                // Sends nothing to the consumer; the flag makes a fix or timeout that is already
                // queued return at once.
                done[0] = true;
                handler.removeCallbacksAndMessages(null);
                locationManager.removeUpdates(listener);
            });
        }
        // A minimum time and distance of 0 ask for the first fix as soon as it exists; fixes
        // arrive on the main looper, the same thread as the timeout.
        locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
    }
}
