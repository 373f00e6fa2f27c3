/*
 * Binds one DataStore per process to tms_refresh_token.json, encoded by
 * TmsRefreshTokenStorageSerializer, so every repository instance shares it.
 */
package com.braberix.api.shared.networking.tms

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore

internal val Context.tmsRefreshTokenDataStore: DataStore<TmsRefreshTokenStorage> by dataStore(
    fileName = "tms_refresh_token.json",
    serializer = TmsRefreshTokenStorageSerializer,
)
