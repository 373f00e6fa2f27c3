/*
 * Base ContentProvider that turns its own creation into an Application hook: onCreate passes the
 * subclass's initialize() callback to ApplicationProvider.listen, so the callback runs at once or
 * as soon as the application appears. All data methods throw.
 */
package com.braberix.api.applicationprovider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

abstract class ProviderInitializer : ContentProvider() {

	/**
	 * Called once per onCreate, and the returned function receives the Application and performs
	 * the subclass's setup.
	 */
	abstract fun initialize(): (Application) -> Unit

	/**
	 * Returning true reports successful creation even though the initializer may still be waiting
	 * for the application.
	 */
	override fun onCreate(): Boolean {
		ApplicationProvider.listen(initialize())
		return true
	}

	override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
		throw Exception("unimplemented")
	}

	override fun insert(uri: Uri, values: ContentValues?): Uri? {
		throw Exception("unimplemented")
	}

	override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
		throw Exception("unimplemented")
	}

	override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
		throw Exception("unimplemented")
	}

	override fun getType(uri: Uri): String? {
		throw Exception("unimplemented")
	}
}
