/*
 * Defaults that depend on how the app was built: a release build runs the first block, a
 * debuggable build the second.
 */
package com.braberix.api.shared.networking.crapi.model

import android.content.pm.ApplicationInfo
import com.braberix.api.applicationprovider.ApplicationProvider

object ConfigDefaults {
    @JvmStatic
    fun conditionalRun(release: () -> Unit, debuggable: () -> Unit) {
        val flags = ApplicationProvider.getApplicationContext()?.applicationInfo?.flags ?: 0
        if (flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) debuggable() else release()
    }
}
