/*
 * On creation, waits for the Application and then registers a LastActivityLifecycleCallbacks
 * instance on it.
 */
package com.braberix.api.applicationprovider

class LastActivityProvider : EmptyProvider() {
	override fun onCreate(): Boolean {
		ApplicationProvider.listen { application ->
			application.registerActivityLifecycleCallbacks(LastActivityLifecycleCallbacks())
		}
		return true
	}
}
