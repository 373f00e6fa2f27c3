/*
 * Keeps one process-wide instance that tracks whether a network is available and reports each
 * change to the shared EventHandler, together with the Device given when it was first created.
 * startMonitoringNetwork registers a callback with the Android ConnectivityManager. From then on
 * the callback's onAvailable and onLost overwrite currentNetworkStatus, which
 * getCurrentNetworkStatus returns. Until startMonitoringNetwork has run, that status is null.
 */
package com.braberix.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.braberix.api.shared.Device;
import com.braberix.api.shared.EventHandler;
import com.braberix.api.shared.NetworkStatus;

public class NetworkConnectivityManager {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static NetworkConnectivityManager networkConnectivityManager;

    private final EventHandler eventHandler = EventHandler.getInstance();

    private Device device;
    private NetworkStatus currentNetworkStatus;

    private NetworkConnectivityManager(Device device){
        this.device = device;
    }

    /**
     * The device is used only when the instance is first created; later calls ignore their
     * argument and return the existing manager.
     */
    public static NetworkConnectivityManager getInstance(Device device){
        if(networkConnectivityManager == null){
            networkConnectivityManager = new NetworkConnectivityManager(device);
        }
        return networkConnectivityManager;
    }


    public NetworkStatus getCurrentNetworkStatus(){
        return this.currentNetworkStatus;
    }

    public void startMonitoringNetwork(Context context){
        try{
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);

            NetworkRequest request = new NetworkRequest.Builder().build();

            // This is the starting value, set before registering so that a callback arriving while
            // registration is still running is not overwritten; after that, only the callbacks
            // change it.
            this.currentNetworkStatus = NetworkStatus.Offline;
            cm.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // The callbacks run asynchronously after registration; each one stores the new
                    // status and then reports it together with the stored device.
                    currentNetworkStatus = NetworkStatus.Online;
                    eventHandler.networkStatusChanged(currentNetworkStatus, device);
                }

                @Override
                public void onLost(Network network) {
                    currentNetworkStatus = NetworkStatus.Offline;
                    eventHandler.networkStatusChanged(currentNetworkStatus, device);
                }
            });
        }catch (Exception e){
            // Any exception while getting the service or registering leaves the status Offline,
            // and no change is reported.
            this.currentNetworkStatus = NetworkStatus.Offline;
        }
    }
}
