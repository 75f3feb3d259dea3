package com.daltedex.smartdialer.websearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.TPApplication;

/**
 * The device's location, as Android's location service last knew it (network, GPS or any
 * provider). Without a location, or without the permission to read it, the device is not located.
 */
public class WebSearchLocateManager {
    private static final String TAG = "WebSearchLocateManager";
    private static final WebSearchLocateManager sInst = new WebSearchLocateManager();
    private volatile Location mLocation;

    public static WebSearchLocateManager getInst() {
        return sInst;
    }

    /** Reads the last known location again; keeps the one before when there is none. */
    @SuppressLint("MissingPermission")
    public void refreshLocation() {
        LocationManager manager = (LocationManager) TPApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER,
                LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    mLocation = location;
                    return;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                TLog.w(TAG, "refreshLocation : %s: %s", provider, e);
            }
        }
    }

    public boolean isLocated() {
        if (mLocation == null) {
            refreshLocation();
        }
        return mLocation != null;
    }

    public double getLatitude() {
        Location location = mLocation;
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = mLocation;
        return location == null ? 0 : location.getLongitude();
    }
}
