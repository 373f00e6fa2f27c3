/*
 * Publishes whether the app is in the foreground or the background as a StateFlow, counting
 * activity start and stop callbacks. register must be called with the Application before appState
 * changes at all, and the flow holds null until the first activity starts.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.fensaren.project_common.AppState
import kotlinx.coroutines.flow.MutableStateFlow

object AppForegroundTracker {

	val appState = MutableStateFlow<AppState?>(null)

	fun register(application: Application) {
		application.registerActivityLifecycleCallbacks(ActivityStateCallbacks())
	}

	class ActivityStateCallbacks : Application.ActivityLifecycleCallbacks {

		// number of started activities; the app is in the foreground while it is above zero
		private var startedCount = 0

		override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

		override fun onActivityStarted(activity: Activity) {
			// The post-increment compares the old count, so only the first started activity, going
			// from 0 to 1, emits Foreground.
			if (startedCount++ == 0) {
				appState.value = AppState.Foreground
			}
		}

		override fun onActivityResumed(activity: Activity) {}

		override fun onActivityPaused(activity: Activity) {}

		override fun onActivityStopped(activity: Activity) {
			// The pre-decrement compares the new count, so Background is emitted only when the
			// last started activity stops (1 to 0). If the next activity starts before the
			// previous one stops, the count stays above zero.
			if (--startedCount == 0) {
				appState.value = AppState.Background
			}
		}

		override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

		override fun onActivityDestroyed(activity: Activity) {}
	}
}
