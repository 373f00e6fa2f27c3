/*
 * On creation, waits for the Application and then registers a LastActivityLifecycleCallbacks
 * instance on it.
 */
package com.braberix.api.applicationprovider

import android.app.Application

class LastActivityProvider : EmptyProvider() {
	override fun onCreate(): Boolean {
		(context?.applicationContext as? Application)?.let { ApplicationProvider.setApplication(it) }
		ApplicationProvider.listen { application ->
			application.registerActivityLifecycleCallbacks(LastActivityLifecycleCallbacks())
		}
		return true
	}
}
