package app.di4

import android.net.ConnectivityManager

/**
 * Starts disconnected, with no lost or changed callbacks set.
 */
class NetworkState {
    private var isConnected: Boolean = false
    private var onNetworkLost: (() -> Unit)? = null
    private var onNetworkChanged: (() -> Unit)? = null
    private val connectivityManager: ConnectivityManager? = null
}
