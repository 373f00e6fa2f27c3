/*
 * Parses cached JSON strings from an upstream flow into models, and forwards defaultValue
 * downstream when a string is null or empty.
 */
package com.fensaren.project_common.cache

import android.text.TextUtils
import java.lang.reflect.Type
import com.blankj.utilcode.util.GsonUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * 文件的存储数据转Model
 */
class AppCacheModelFlowCollector<T>(
    private val downstream: FlowCollector<T?>,
    private val defaultValue: T,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Upstream values must be a String or null, because any other type fails this cast.
        val json = value as String?
        if (!TextUtils.isEmpty(json)) {
            // Gson parses into the runtime class of defaultValue.
            val type: Type = defaultValue?.javaClass ?: Any::class.java
            downstream.emit(GsonUtils.fromJson<T>(json, type))
        } else {
            downstream.emit(defaultValue)
        }
    }
}
