// Stands in for the Baidu location SDK's LocationClient (com.baidu.location). It reports the
// location the phone holds: the newest last known location of Android's LocationManager, named
// by the nearest city centre of a small table within 50 km; no location or no city near gives
// a BDLocation whose getCity() is null. One fix is delivered on the main looper per start() or
// requestLocation() while the client is started.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    // Served cities (北京, 上海, 杭州, 广州, 深圳) and one unserved (南京): name, latitude, longitude.
    private static final Object[][] CITIES = {
            {"北京市", 39.9042, 116.4074},
            {"上海市", 31.2304, 121.4737},
            {"杭州市", 30.2741, 120.1551},
            {"广州市", 23.1291, 113.2644},
            {"深圳市", 22.5431, 114.0579},
            {"南京市", 32.0603, 118.7969},
    };
    private static final float MAX_DISTANCE_M = 50000f;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        postFix();
    }

    public void requestLocation() {
        postFix();
    }

    public void stop() {
        started = false;
    }

    private void postFix() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A client stopped in the meantime (e.g. by the first fix) delivers nothing more.
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation(cityOf(lastKnownLocation()));
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (newest == null || l.getTime() > newest.getTime())) {
                newest = l;
            }
        }
        return newest;
    }

    private static String cityOf(Location location) {
        if (location == null) {
            return null;
        }
        String city = null;
        float best = MAX_DISTANCE_M;
        float[] result = new float[1];
        for (Object[] c : CITIES) {
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    (Double) c[1], (Double) c[2], result);
            if (result[0] <= best) {
                best = result[0];
                city = (String) c[0];
            }
        }
        return city;
    }
}
