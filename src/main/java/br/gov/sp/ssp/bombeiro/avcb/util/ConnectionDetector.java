/*
 * Asks the system connectivity service again on every call, with no caching, and answers yes or
 * no.
 */
package br.gov.sp.ssp.bombeiro.avcb.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device's active network is connected.
 */
public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which reads as disconnected
        // rather than throwing.
        return info != null && info.isConnected();
    }
}
