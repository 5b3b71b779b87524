package br.gov.sp.ssp.bombeiro.avcb.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * The device's position from the GPS or the network provider. Without a fix yet, latitude and
 * longitude read 0, which the caller takes as "no fix".
 */
public class GPSTracker implements LocationListener {

    private static final long MIN_TEMPO_ATUALIZACAO = 60000;
    private static final float MIN_DISTANCIA_ATUALIZACAO = 10;

    private LocationManager locationManager;
    private Location location;
    private boolean canGetLocation;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    // The caller asks for the location permissions before the scan that leads here.
    @SuppressLint("MissingPermission")
    private void getLocation() {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                locationManager.requestLocationUpdates(provider, MIN_TEMPO_ATUALIZACAO, MIN_DISTANCIA_ATUALIZACAO, this);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }
}
