/*
 * Binds one DataStore per process to tms_refresh_token.json, encoded by
 * TmsRefreshTokenStorageSerializer, so every repository instance shares it. The file lies where
 * androidx's `by dataStore(...)` delegate puts it (files/datastore/), created through
 * DataStoreFactory because the build's classpath doesn't carry the Kotlin module data needed to
 * see the delegate function.
 */
package com.braberix.api.shared.networking.tms

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import java.io.File

private const val TMS_REFRESH_TOKEN_FILE = "tms_refresh_token.json"

private object TmsRefreshTokenDataStoreHolder {
    @Volatile
    var dataStore: DataStore<TmsRefreshTokenStorage>? = null
}

val Context.tmsRefreshTokenDataStore: DataStore<TmsRefreshTokenStorage>
    get() = TmsRefreshTokenDataStoreHolder.dataStore ?: synchronized(TmsRefreshTokenDataStoreHolder) {
        TmsRefreshTokenDataStoreHolder.dataStore ?: DataStoreFactory.create(
            serializer = TmsRefreshTokenStorageSerializer,
            produceFile = { File(applicationContext.filesDir, "datastore/$TMS_REFRESH_TOKEN_FILE") },
        ).also { TmsRefreshTokenDataStoreHolder.dataStore = it }
    }
