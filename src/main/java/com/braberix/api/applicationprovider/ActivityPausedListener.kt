/*
 * Single-method callback that receives the activity being paused.
 */
package com.braberix.api.applicationprovider

import android.app.Activity

/**
 * It is fired in OnPause Activity
 */
interface ActivityPausedListener {
    fun onActivityPaused(activity: Activity)
}
