/*
 * Provides Android helpers: a class lookup that tolerates null, and a check that the device has an
 * active Wi-Fi or cellular connection, read from the system connectivity service through the
 * application context.
 */
package com.braberix.api.shared

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import com.braberix.api.applicationprovider.ApplicationProvider

abstract class KotlinUtils {
	companion object {
		private fun connectivityManagerFactory(): ConnectivityManager {
			val context = ApplicationProvider.getApplicationContext()
			// Throws if the application context has not been provided yet.
			return context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
		}

		/**
		 * Get a class of a variable if non null or null if null variable
		 */
		fun <X> getClass(variable: X): Class<out X>? {
			return try {
				// A null variable makes the !! operator throw, and the catch turns that into a
				// null result.
				variable!!.javaClass
			} catch (e: Throwable) {
				null
			}
		}

		fun isNetworkConnected(): Boolean {
			val connectivityManager = connectivityManagerFactory()
			// API 23 and later read the active network's capabilities; older versions fall back to
			// the deprecated NetworkInfo path below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				val nw = connectivityManager.activeNetwork ?: return false
				val activeNetwork = connectivityManager.getNetworkCapabilities(nw) ?: return false
				return activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
					activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
			}

			@Suppress("DEPRECATION") val nwInfo: NetworkInfo = connectivityManager.activeNetworkInfo ?: return false

			@Suppress("DEPRECATION")
			return (nwInfo.isConnected && (nwInfo.type == ConnectivityManager.TYPE_WIFI || nwInfo.type == ConnectivityManager.TYPE_MOBILE))
		}
	}
}
