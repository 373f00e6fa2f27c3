/*
 * Converts the stored refresh token to and from bytes for Jetpack DataStore, using the shared
 * ConverterUtil JSON instance in both directions. Because the storage type is an inline value
 * class, the stream holds only the token itself, as a JSON string or null.
 */
package com.braberix.api.shared.networking.tms

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.ExcludeFromCoverage
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream

object TmsRefreshTokenStorageSerializer : Serializer<TmsRefreshTokenStorage> {

    /**
     * DataStore falls back to this when no file exists yet, so readers get a null token.
     */
    override val defaultValue: TmsRefreshTokenStorage =
        TmsRefreshTokenStorage(null)

    @ExcludeFromCoverage(
        "Suspend functions informs a wrong branch coverage, https://github.com/Kotlin/kotlinx-kover/issues/801",
    )
    override suspend fun readFrom(input: InputStream): TmsRefreshTokenStorage =
        try {
            ConverterUtil.json.decodeFromStream(
                deserializer = TmsRefreshTokenStorage.serializer(),
                stream = input,
            )
        } catch (e: SerializationException) {
            // Rewrapping as CorruptionException hands an unreadable file to DataStore's corruption
            // handling.
            throw CorruptionException("Unable to read the stored token", e)
        }

    @ExcludeFromCoverage(
        "Suspend functions informs a wrong branch coverage, https://github.com/Kotlin/kotlinx-kover/issues/801",
    )
    override suspend fun writeTo(t: TmsRefreshTokenStorage, output: OutputStream) {
        ConverterUtil.json.encodeToStream(
            serializer = TmsRefreshTokenStorage.serializer(),
            value = t,
            stream = output,
        )
    }
}
