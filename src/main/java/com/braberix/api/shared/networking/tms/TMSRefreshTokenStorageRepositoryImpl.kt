/*
 * Implements the refresh-token store on the Context's shared DataStore. Reads come through
 * tokenFlow, while save and clear each replace the whole stored value atomically.
 */
package com.braberix.api.shared.networking.tms

import android.content.Context
import androidx.datastore.core.DataStore
import com.braberix.api.shared.ExcludeFromCoverage
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

class TMSRefreshTokenStorageRepositoryImpl(
    context: Context,
) : TMSRefreshTokenStorageRepository {

    private val dataStore: DataStore<TmsRefreshTokenStorage> = context.tmsRefreshTokenDataStore

    @ExcludeFromCoverage(reason = "Suspend functions informs a wrong branch coverage, https://github.com/Kotlin/kotlinx-kover/issues/801")
    override val tokenFlow: Flow<TmsRefreshTokenStorage> = dataStore.data
        .catch { exception ->
            if (exception is IOException) {
                // An IOException while reading yields the serializer's default value once, and
                // then the flow completes; any other exception reaches the collector.
                emit(TmsRefreshTokenStorageSerializer.defaultValue)
            } else {
                throw exception
            }
        }

    @ExcludeFromCoverage(reason = "Suspend functions informs a wrong branch coverage, https://github.com/Kotlin/kotlinx-kover/issues/801")
    override suspend fun save(token: String) {
        dataStore.updateData {
            // The previous value is ignored, and the new token replaces it entirely.
            TmsRefreshTokenStorage(token = token)
        }
    }

    @ExcludeFromCoverage(reason = "Suspend functions informs a wrong branch coverage, https://github.com/Kotlin/kotlinx-kover/issues/801")
    override suspend fun clear() {
        dataStore.updateData {
            // Clearing writes the default value back instead of deleting the file.
            TmsRefreshTokenStorageSerializer.defaultValue
        }
    }
}
