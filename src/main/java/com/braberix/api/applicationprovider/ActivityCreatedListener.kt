/*
 * Single-method callback that receives the activity whose creation triggered it.
 */
package com.braberix.api.applicationprovider

import android.app.Activity

/**
 * It is fired in OnCreate Activity
 */
interface ActivityCreatedListener {
    fun onActivityCreated(activity: Activity)
}
