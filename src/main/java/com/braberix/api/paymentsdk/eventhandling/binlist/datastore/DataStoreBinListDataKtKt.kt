/*
 * Entry points for the Dsl: one starts from an empty builder, the other from a message's toBuilder
 * so untouched fields keep their values; both run the block, then build.
 */
package com.braberix.api.paymentsdk.eventhandling.binlist.datastore

@kotlin.jvm.JvmName("-initializedataStoreBinListData")
inline fun dataStoreBinListData(block: DataStoreBinListDataKt.Dsl.() -> Unit): BinListProto.DataStoreBinListData =
  DataStoreBinListDataKt.Dsl._create(BinListProto.DataStoreBinListData.newBuilder()).apply { block() }._build()

inline fun BinListProto.DataStoreBinListData.copy(block: DataStoreBinListDataKt.Dsl.() -> Unit): BinListProto.DataStoreBinListData =
  DataStoreBinListDataKt.Dsl._create(this.toBuilder()).apply { block() }._build()
