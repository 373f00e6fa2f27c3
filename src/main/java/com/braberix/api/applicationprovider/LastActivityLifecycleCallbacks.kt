/*
 * Forwards each Android activity lifecycle callback to the matching ActivityProvider ping method,
 * passing the activity through unchanged. LastActivityProvider registers one instance once the
 * Application is available.
 */
package com.braberix.api.applicationprovider

import android.app.Activity
import android.app.Application
import android.os.Bundle

class LastActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
		ActivityProvider.pingCreatedListeners(activity)
	}

	override fun onActivityStarted(activity: Activity) {
		ActivityProvider.pingStartedListeners(activity)
	}

	override fun onActivityResumed(activity: Activity) {
		ActivityProvider.pingResumedListeners(activity)
	}

	override fun onActivityPaused(activity: Activity) {
		ActivityProvider.pingPausedListeners(activity)
	}

	override fun onActivityStopped(activity: Activity) {
		ActivityProvider.pingStoppedListeners(activity)
	}
	
	override fun onActivityDestroyed(activity: Activity) {
		ActivityProvider.pingDestroyedListeners(activity)
	}

	/**
	 * Saving instance state has no matching ActivityState or listener, so this callback is
	 * ignored.
	 */
	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
