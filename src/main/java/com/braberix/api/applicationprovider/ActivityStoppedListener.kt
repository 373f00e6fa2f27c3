/*
 * Single-method callback that receives the activity being stopped.
 */
package com.braberix.api.applicationprovider

import android.app.Activity

/**
 * It is fired in OnStop Activity
 */
interface ActivityStoppedListener {
    fun onActivityStopped(activity: Activity)
}
