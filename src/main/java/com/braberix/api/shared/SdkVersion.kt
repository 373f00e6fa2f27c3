/*
 * The sdk block sent with host requests: the platform and the version of the app the SDK runs in.
 */
package com.braberix.api.shared

import com.braberix.api.applicationprovider.ApplicationProvider

class SdkVersion {
    val platform: String = "Android"

    val version: String = ApplicationProvider.getApplicationContext()?.let {
        try {
            it.packageManager.getPackageInfo(it.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
    } ?: ""
}
