/*
 * Follows the activity lifecycle callbacks to know the app's current activity: the one that was
 * last created, started or resumed, until it is destroyed.
 */
package com.braberix.api.applicationprovider

import android.app.Activity

object ActivityProvider {

	@Volatile
	private var last: ActivityAndState? = null

	/** The current activity, or null when there is none or it was destroyed. */
	@JvmStatic
	fun getCurrentActivity(): Activity? =
		last?.takeIf { it.state != ActivityState.DESTROY }?.activity?.get()

	fun pingCreatedListeners(activity: Activity) = enter(activity, ActivityState.CREATE)

	fun pingStartedListeners(activity: Activity) = enter(activity, ActivityState.START)

	fun pingResumedListeners(activity: Activity) = enter(activity, ActivityState.RESUME)

	fun pingPausedListeners(activity: Activity) = leave(activity, ActivityState.PAUSE)

	fun pingStoppedListeners(activity: Activity) = leave(activity, ActivityState.STOP)

	fun pingDestroyedListeners(activity: Activity) = leave(activity, ActivityState.DESTROY)

	private fun enter(activity: Activity, state: ActivityState) {
		last = ActivityAndState(activity, state)
	}

	/** A later activity may already have come forward; only the current one changes state. */
	private fun leave(activity: Activity, state: ActivityState) {
		if (last?.activity?.get() === activity) {
			last = ActivityAndState(activity, state)
		}
	}
}
