/*
 * Answers whether the device has an active, connected network, so that screens can choose between
 * a server request and stored data before sending anything.
 */
package com.ixvonia.edamnovels;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConnection {
    private Context context;

    public CheckInternetConnection(Context context) {
        this.context = context;
    }

    /** true when the device has a connected network */
    public boolean isConnectingToInternet() {
        // A missing ConnectivityManager and the absence of an active network both give false.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
