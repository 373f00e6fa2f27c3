/*
 * Lets Kotlin code build and edit a DataStoreBinListData through property syntax: each Dsl
 * forwards reads and writes to one protobuf builder, and _build produces the immutable message
 * from that builder's current state.
 */
package com.braberix.api.paymentsdk.eventhandling.binlist.datastore

/**
 * DSL class for [BinListProto.DataStoreBinListData]. It wraps a mutable builder for
 * the Protobuf message and exposes its fields.
 */
object DataStoreBinListDataKt {
  class Dsl private constructor(
    private val _builder: BinListProto.DataStoreBinListData.Builder,
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: BinListProto.DataStoreBinListData.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): BinListProto.DataStoreBinListData = _builder.build()

    /**
     * Reading returns the builder's current value, which is the field's unset default until
     * something is assigned.
     */
    var version: kotlin.Long
      @JvmName("getVersion")
      get() = _builder.getVersion()
      @JvmName("setVersion")
      set(value) {
        _builder.setVersion(value)
      }

    fun clearVersion() {
      _builder.clearVersion()
    }
  }
}
