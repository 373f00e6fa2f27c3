/*
 * Tells DataStore how to turn DataStoreBinListData into protobuf bytes and back; when nothing has
 * been stored yet, DataStore hands out defaultValue.
 */
package com.braberix.api.paymentsdk.eventhandling.binlist.infrastructure

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.braberix.api.paymentsdk.eventhandling.binlist.datastore.BinListProto.DataStoreBinListData
import java.io.InputStream
import java.io.OutputStream

object BinListSerializer : Serializer<DataStoreBinListData> {
    override val defaultValue: DataStoreBinListData = DataStoreBinListData.getDefaultInstance()
    override suspend fun readFrom(input: InputStream): DataStoreBinListData {
        try {
            return DataStoreBinListData.parseFrom(input)
        } catch (exception: Exception) {
            // Any parse failure is rethrown as CorruptionException, the type DataStore uses to
            // mark stored data as corrupt, with the original exception kept as the cause.
            throw CorruptionException("Cannot read proto.", exception)
        }
    }
    override suspend fun writeTo(
        t: DataStoreBinListData,
        output: OutputStream,
    ) {
        t.writeTo(output)
    }
}
