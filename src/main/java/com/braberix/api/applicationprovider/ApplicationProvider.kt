/*
 * Holds the process Application and lets code run against it as soon as it exists, either calling
 * each listener at once or queuing it until then.
 */
package com.braberix.api.applicationprovider

import android.app.Application
import android.content.Context

import java.util.concurrent.ConcurrentLinkedQueue

object ApplicationProvider {
	internal val applicationListeners = ConcurrentLinkedQueue<((Application) -> Unit)>()

	@Volatile
	private var _appliation: Application? = null

	@JvmStatic
	fun getApplication(): Application? = _appliation

	@JvmStatic
	fun getApplicationContext(): Context? = _appliation?.applicationContext

	/**
	 * Stores the process Application and runs the listeners that were waiting for it.
	 */
	@JvmStatic
	fun setApplication(application: Application) {
		_appliation = application
		while (true) {
			val listener = applicationListeners.poll() ?: break
			listener(application)
		}
	}

	/**
	 * Applications listeners
	 * @param listener called with the application once it is available
	 */
	@JvmStatic
	fun listen(listener: ((Application) -> Unit)) {
		// When the application already exists, the listener runs immediately on the caller's
		// thread; otherwise it waits in the concurrent applicationListeners queue.
		getApplication()?.let {
			// application already loaded
			listener(it)

		} ?: run {
			// application isn't loaded
			applicationListeners.add(listener)
			// the application may have been set while the listener was being queued
			getApplication()?.let { setApplication(it) }
		}
	}

}
