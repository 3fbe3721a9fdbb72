package com.tzj.bd.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationListener;
import com.tzj.bd.map.entity.Point;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the com.tzj.bd.map helper library (not on Maven Central), a location device on top
 * of Android's LocationManager (GPS provider). Positions reach the listeners on the main thread as
 * {"X": latitude, "Y": longitude}.
 */
public class UtilGPS implements android.location.LocationListener {
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, LocationListener> listeners = new LinkedHashMap<>();

    public UtilGPS(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** One position: the last known one, else the next fix. */
    public void getLocation(final LocationListener listener) {
        final Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onReceiveLocation(toMap(last));
                }
            });
            return;
        }
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                manager.removeUpdates(this);
                listener.onReceiveLocation(toMap(location));
            }
        }, Looper.getMainLooper());
    }

    public UtilGPS addLocationListener(String key, LocationListener listener) {
        listeners.put(key, listener);
        return this;
    }

    /** Reports the last known position, then a fix at most every intervalMs to every listener. */
    public void start(long intervalMs) {
        final Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onLocationChanged(last);
                }
            });
        }
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, intervalMs, 0, this, Looper.getMainLooper());
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        Map<String, Object> map = toMap(location);
        for (LocationListener l : listeners.values().toArray(new LocationListener[0])) {
            l.onReceiveLocation(map);
        }
    }

    private static Map<String, Object> toMap(Location location) {
        Map<String, Object> map = new HashMap<>();
        map.put("X", location.getLatitude());
        map.put("Y", location.getLongitude());
        return map;
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(Point a, Point b) {
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.lat))
                * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /**
     * Route page URL from the current position (the "X"/"Y" values of a fix) to the destination,
     * labelled with its name.
     */
    public static String guide(Object fromLat, Object fromLng, double toLat, double toLng, String name) {
        return "https://map.example/route?from=" + fromLat + "," + fromLng + "&to=" + toLat + "," + toLng
                + "&name=" + Uri.encode(name);
    }
}
