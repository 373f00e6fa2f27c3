/*
 * Base ContentProvider whose query, insert, update, delete and getType all throw, leaving onCreate
 * as the only member a subclass supplies. LastActivityProvider extends it to run startup code.
 */
package com.braberix.api.applicationprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

abstract class EmptyProvider : ContentProvider() {

	override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
		// Any data request through this provider ends in this generic Exception rather than an
		// empty result.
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
