/*
 * Single-method callback that receives the activity being destroyed.
 */
package com.braberix.api.applicationprovider

import android.app.Activity

/**
 * It is fired in OnDestroy Activity
 */
interface ActivityDestroyedListener {
    fun onActivityDestroyed(activity: Activity)
}
