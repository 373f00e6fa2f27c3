/*
 * Exposes bin list data on any Context through a protobuf DataStore.
 */
@file:JvmName("DataStoreKt")

package com.braberix.api.paymentsdk.eventhandling

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.dataStore
import com.braberix.api.paymentsdk.eventhandling.binlist.datastore.BinListProto
import com.braberix.api.paymentsdk.eventhandling.binlist.infrastructure.BinListSerializer

/**
 * The delegate yields one instance for this file per process; on a corrupt file, the handler
 * replaces its contents with the proto's default instance instead of failing reads.
 */
val Context.dataStoreBinList: DataStore<BinListProto.DataStoreBinListData> by dataStore(
    fileName = "bin_list.pb",
    serializer = BinListSerializer,
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = {
            corruptedFile -> BinListProto.DataStoreBinListData.getDefaultInstance()
        }

    )
)
