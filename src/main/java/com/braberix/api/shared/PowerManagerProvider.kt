/*
 * Gives the system PowerManager for the application that ApplicationProvider holds.
 */
package com.braberix.api.shared

import android.content.Context
import android.os.PowerManager
import com.braberix.api.applicationprovider.ApplicationProvider

object PowerManagerProvider {
    /** Throws IllegalStateException when no application context has been set yet. */
    @JvmStatic
    fun newInstance(): PowerManager {
        val context = ApplicationProvider.getApplicationContext()
            ?: throw IllegalStateException("No application context to get the PowerManager from")
        return context.getSystemService(Context.POWER_SERVICE) as PowerManager
    }
}
