/*
 * Pairs a lifecycle state with an activity's toString name and a weak reference, so the activity
 * can still be garbage collected.
 */
package com.braberix.api.applicationprovider

import android.app.Activity

import java.lang.ref.WeakReference

/**
 * Saves an activity with a state
 */
class ActivityAndState(activity: Activity, val state: ActivityState) {

    val name = activity.toString()
    val activity = WeakReference(activity)

}
