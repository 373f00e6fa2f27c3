/*
 * Adapts a collector of parsed items so it can consume raw JSON strings. Each string is decoded
 * into a ShopModelItem, and null or empty strings give the supplied default.
 */
package com.fensaren.data.shop.repository

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.fensaren.data.shop.model.ShopModelItem
import kotlinx.coroutines.flow.FlowCollector

internal class ShopRepositoryModelItemCollector<T>(private val collector: FlowCollector<T>,
                                                   private val default: Any?)
    : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // An empty stored value falls back to the default instead of being parsed
        val t: Any?
        if (TextUtils.isEmpty(value)) {
            t = default
        } else {
            t = GsonUtils.fromJson(value, ShopModelItem::class.java)
        }

        // The cast to T is unchecked, so T must match both ShopModelItem and the default's type.
        collector.emit(t as T)
    }
}
