/*
 * Mutable holder for connection status, loss and change callbacks, and a ConnectivityManager.
 */
package app.di4

import android.net.ConnectivityManager

class NetworkState {
    var isConnected: Boolean = false
    var onNetworkLost: (() -> Unit)? = null
    var onNetworkChanged: (() -> Unit)? = null
    var connectivityManager: ConnectivityManager? = null
}
