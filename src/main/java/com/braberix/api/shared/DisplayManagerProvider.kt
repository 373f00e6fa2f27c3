/*
 * Gives the system display manager of the application.
 */
package com.braberix.api.shared

import android.content.Context
import android.hardware.display.DisplayManager
import com.braberix.api.applicationprovider.ApplicationProvider

object DisplayManagerProvider {
    /** Throws when the application context is not known yet. */
    @JvmStatic
    fun newInstance(): DisplayManager =
        ApplicationProvider.getApplicationContext()!!.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
}
