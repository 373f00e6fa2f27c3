/*
 * Single-method callback that receives the activity being resumed.
 */
package com.braberix.api.applicationprovider

import android.app.Activity

/**
 * It is fired in OnResume Activity
 */
interface ActivityResumedListener {
    fun onActivityResumed(activity: Activity)
}
