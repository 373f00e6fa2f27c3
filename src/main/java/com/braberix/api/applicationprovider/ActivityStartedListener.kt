/*
 * Single-method callback that receives the activity being started.
 */
package com.braberix.api.applicationprovider

import android.app.Activity

/**
 * It is fired in OnStart Activity
 */
interface ActivityStartedListener {
    fun onActivityStarted(activity: Activity)
}
