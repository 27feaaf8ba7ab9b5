/*
 * Host stand-in (Robolectric is the app's host here): the application class that Robolectric
 * starts. Before the app's own AppController.onCreate runs, it gives the simulated phone what a
 * real phone has: the phone-state and location permissions, an IMEI, an ANDROID_ID and a last
 * known location (Beijing). It adds nothing to the app.
 */
package com.rennenix.host;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.rennenix.rennenix.AppController;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

public class PhoneApp extends AppController {

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        setLocation(this, 39.9042, 116.4074);
        newProcess();
        super.onCreate();
    }

    /**
     * A phone starts each run of the app in a new process; Robolectric starts a new application per
     * test in the same JVM. The app's location singleton, its event bus and ORMLite's shared
     * database helper would keep the previous run's application, screens and database, so they are
     * dropped as a new process would have them.
     */
    private static void newProcess() {
        try {
            clear(com.rennenix.rennenix.location.LocationManager.class, "instance", null);
            clear(AppController.class, "bus", null);
            clear(com.j256.ormlite.android.apptools.OpenHelperManager.class, "helper", null);
            clear(com.j256.ormlite.android.apptools.OpenHelperManager.class, "instanceCount", 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Moves the phone: the location it holds from now on (null coordinates: none). */
    public static void setLocation(Context context, Double latitude, Double longitude) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        if (latitude != null) {
            location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
        }
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }
}
