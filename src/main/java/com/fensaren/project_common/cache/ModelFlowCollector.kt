/*
 * Wraps a flow collector, parsing each emitted JSON string into an object before forwarding it.
 */
package com.fensaren.project_common.cache

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import kotlinx.coroutines.flow.FlowCollector

class ModelFlowCollector(
    private val collector: FlowCollector<Any?>,
    private val defaultValue: Any?
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
       // Null or empty input forwards defaultValue instead; a value that is not a String fails the
       // cast.
       val v= if (!TextUtils.isEmpty(value as String?)) GsonUtils.fromJson(value, Any::class.java) else defaultValue
        collector.emit(v)
    }
}
