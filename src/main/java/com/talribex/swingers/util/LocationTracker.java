/*
 * Keeps one application-wide tracker that finds the device position, converts it with
 * CoordinateTransform, stores it, pushes it to registered listeners and uploads it to the server.
 * A refresh first checks location permission, then asks the network provider. A null network fix
 * falls back to an IP lookup on an io thread, and an IP result with zero latitude falls back to a
 * GPS request or to an error, depending on the fallback flag. Fixes from all sources meet in
 * updateLocation and failures in notifyLocationError, while startPolling repeats the cycle every
 * 30 seconds until stopPolling.
 */
package com.talribex.swingers.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.BaseObserver;
import com.talribex.swingers.model.entity.LatLng;
import com.talribex.swingers.model.entity.RealTimeLocations;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UserResponse;
import com.talribex.swingers.provider.prefs.MultiUserPrefs;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class LocationTracker {

    private static LocationTracker instance;

    /**
     * pollingDisposable holds only the current interval subscription; disposables collects IP
     * lookups and is created on first use.
     */
    private Disposable pollingDisposable;
    private CompositeDisposable disposables;

    public interface LocationListener {
        void onLocationUpdated(RealTimeLocations realTimeLocations);

        void onLocationError(int code);
    }

    private final List<LocationListener> listeners = new ArrayList<>();
    private final LocationManager locationManager;

    /**
     * Created on the first fix and then updated in place, so listeners receive the same object on
     * every update.
     */
    private RealTimeLocations realTimeLocations;

    private final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    };

    private Context appContext;
    /**
     * Set from EasyPermissions at construction and by setHasPermission; it only chooses error code
     * 2 or 3 when refreshLocation finds no permission.
     */
    private boolean hasPermission;
    /**
     * Time of the last upload the server answered OK; it is 0 until then, so the first upload goes
     * out without delay.
     */
    private long lastUploadTime;
    private boolean tracking;

    public void stopPolling() {
        tracking = false;
        if (pollingDisposable != null && !pollingDisposable.isDisposed()) {
            pollingDisposable.dispose();
        }
    }

    /**
     * Only the application context is kept, not the context passed in.
     */
    private LocationTracker(Context context) {
        appContext = context.getApplicationContext();
        hasPermission = EasyPermissions.hasPermissions(appContext, locationPermissions);
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The first caller's context builds the instance; contexts passed later are ignored.
     */
    public static LocationTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationTracker.class) {
                if (instance == null) {
                    instance = new LocationTracker(context);
                }
            }
        }
        return instance;
    }

    private boolean isGpsEnabled() {
        return LocationProviderHelper.isGpsEnabled(locationManager);
    }

    private void handleGpsLocation(Location location) {
        if (location == null) {
            notifyLocationError();
        } else {
            updateLocation(location);
        }
    }

    /**
     * A zero latitude, which the IP lookup's empty Location carries, counts as no fix: with the
     * fallback flag a GPS request follows, otherwise listeners get an error.
     */
    private void handleLocationWithFallback(boolean needFallback, Location location) throws Exception {
        if (location.getLatitude() == 0 || location.getLatitude() == 0) {
            if (needFallback) {
                requestGpsLocation();
            } else {
                notifyLocationError();
            }
        } else {
            updateLocation(location);
        }

    }

    private void handleNetworkLocation(boolean needFallback, Location location) {
        if (location == null) {
            requestIpLocation(needFallback);
        } else {
            updateLocation(location);
        }
    }

    /**
     * The input arrives as latitude then longitude, the order transformPoint expects. The fix time
     * is the local clock at conversion, and the point is saved on the application before listeners
     * are told.
     */
    private void updateLocation(Location location) {
        if (realTimeLocations == null) {
            realTimeLocations = new RealTimeLocations();
        }
        CoordinateTransform.LatLngPoint latLngPoint = new CoordinateTransform.LatLngPoint(location.getLatitude(), location.getLongitude());
        latLngPoint = CoordinateTransform.transformPoint(latLngPoint);
        realTimeLocations.lat = latLngPoint.getLat();
        realTimeLocations.lng = latLngPoint.getLng();
        realTimeLocations.latlng = new LatLng(realTimeLocations.lat, realTimeLocations.lng);
        realTimeLocations.locateTimeInMills = System.currentTimeMillis();
        SwingersApplication.getInstance().saveLocation(realTimeLocations);
        for (LocationListener listener : listeners) {
            if (listener != null)
                listener.onLocationUpdated(realTimeLocations);
        }
    }


    /**
     * Code 2 goes out only when the network is connected and GPS is off; both other cases give
     * code 1.
     */
    private void notifyLocationError() {
        if (NetworkUtils.isNetworkConnected(appContext)) {
            if (isGpsEnabled()) {
                for (LocationListener listener : listeners) {
                    if (listener != null)
                        listener.onLocationError(1);
                }
            } else {
                for (LocationListener listener : listeners) {
                    if (listener != null)
                        listener.onLocationError(2);
                }
            }

        } else {
            for (LocationListener listener : listeners) {
                if (listener != null)
                    listener.onLocationError(1);
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void requestGpsLocation() {
        // The GPS answer comes through the main executor into handleGpsLocation, where a null
        // location becomes an error.
        LocationProviderHelper.requestLocationUpdate(locationManager, LocationManager.GPS_PROVIDER, null, ContextCompat.getMainExecutor(appContext), 5000, location -> handleGpsLocation(location));
    }

    private void requestIpLocation(boolean needGpsFallback) {
        // If the lookup throws, the exception is printed and an empty Location is emitted, so the
        // GPS fallback or the error path still runs.
        Disposable disposable = Observable.<Location>create(emitter -> {
            // When IpLocationProvider returns null, the Location keeps its default coordinates of
            // 0, 0, so handleLocationWithFallback treats it as no fix.
            Callable<Location> callable = () -> {
                Location location = new Location("ip");
                Location ipLocation = IpLocationProvider.getLocation();
                if (ipLocation != null) {
                    location.setLongitude(ipLocation.getLongitude());
                    location.setLatitude(ipLocation.getLatitude());
                }
                return location;
            };
            try {
                emitter.onNext(callable.call());
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onNext(new Location("ip"));
            }
        }).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(location -> handleLocationWithFallback(needGpsFallback, location));

        // Keeping the subscription lets clearDisposables cancel lookups still running;
        // CompositeDisposable.clear leaves the container usable for later lookups.
        if (disposables == null) disposables = new CompositeDisposable();
        disposables.add(disposable);
    }


    @SuppressLint("MissingPermission")
    private void requestNetworkLocation(boolean needGpsFallback) {
        LocationProviderHelper.requestLocationUpdate(locationManager, LocationManager.NETWORK_PROVIDER,
                null, ContextCompat.getMainExecutor(appContext),
                5000, location -> handleNetworkLocation(needGpsFallback, location));
    }

    public void register(LocationListener listener, boolean needGpsFallback) {
        addListener(listener);
        refreshLocation(needGpsFallback);
    }

    /**
     * The request goes ahead when either fine or coarse location is granted. When both are
     * missing, each listener gets code 2 if hasPermission is still true and code 3 otherwise, and
     * no request is made.
     */
    public void refreshLocation(boolean needGpsFallback) {
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            for (LocationListener listener : listeners) {
                if (listener != null) {
                    if (hasPermission) {
                        listener.onLocationError(2);
                    } else {
                        listener.onLocationError(3);
                    }
                }
            }
            return;
        }
        requestNetworkLocation(needGpsFallback);
    }

    public void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    public void uploadLocation(RealTimeLocations realTimeLocations) {
        double latitude = realTimeLocations.lat;
        double longitude = realTimeLocations.lng;
        // The delay keeps uploads about 30 seconds apart: if the last accepted upload was 12,500
        // ms ago, 12,500 / 1000 = 12 and the request waits 18 s. A gap over 30,000 ms, or a clock
        // that moved backwards, sends at once.
        long distance = System.currentTimeMillis() - lastUploadTime;
        long delay = (distance > 30000 || distance <= 0) ? 0 : 30L - distance / 1000;
        // The sign is the MD5 of the latitude and longitude decimal strings joined with nothing
        // between, e.g. "39.9116.4".
        String sign = MD5Util.md5(String.valueOf(latitude) + String.valueOf(longitude));
        ApiClient.getApiService()
                .updateUserLocation(sign, latitude, longitude)
                .delay(delay, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<UserResponse>() {
            @Override
            public void handleValue(UserResponse data) {
                // Only an OK response moves lastUploadTime, so the spacing of the next upload is
                // measured from the last accepted one.
                if (HttpResponse.isResponseOk(data)) {
                    LocationTracker.this.lastUploadTime = System.currentTimeMillis();
                    User user = data.getUser();
                    if (user != null) {
                        MultiUserPrefs.getInstance().setUnreadGreetCount(user.unread_greet_count);
                        MultiUserPrefs.getInstance().setGrowUp(user.is_grow_up);
                        LocalBroadcastUtils.sendAction(SwingersApplication.getInstance(), "com.talribex.swingers.action_user_active");
                    }
                }
            }
        });

    }

    public void addListener(LocationListener listener) {
        // Duplicates are ignored, so register can be called again with the same listener just to
        // trigger a refresh.
        if (!listeners.contains(listener))
            this.listeners.add(listener);
    }

    /**
     * Reads the copy saved on the application, not the realTimeLocations field.
     */
    public RealTimeLocations getRealTimeLocations() {
        return SwingersApplication.getInstance().getRealTimeLocations();
    }

    public boolean hasPermission() {
        return hasPermission;
    }

    public void removeListener(LocationListener listener) {
        listeners.remove(listener);
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }


    /**
     * Any earlier interval is disposed first, so only one polling timer runs; the first tick comes
     * 30 seconds after the call.
     */
    public void startPolling() {
        tracking = true;
        if (this.pollingDisposable != null && !this.pollingDisposable.isDisposed()) {
            this.pollingDisposable.dispose();
        }
        this.pollingDisposable = Observable.interval(30L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long t) throws Exception {
                if (tracking) {
                    // Uploads when a fix exists and isNeedLocate returns false. Otherwise it
                    // relocates without GPS fallback, and the new fix is only uploaded on a later
                    // tick.
                    if (realTimeLocations != null && !realTimeLocations.isNeedLocate()) {
                        uploadLocation(realTimeLocations);
                    } else {
                        refreshLocationNow();
                    }
                }
            }
        });
    }

    public void refreshLocationNow() {
        refreshLocation(false);
    }

    public void registerListener(LocationTracker.LocationListener locationListener) {
        register(locationListener, false);
    }
}
