/*
 * Collects a flow of stored strings, passing each one through ShopRepositoryModelItemCollector
 * into the given collector.
 */
package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.ShopModelItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun Flow<String?>.collectModelFlow(collector: FlowCollector<ShopModelItem>, default: Any?) {
    collect(ShopRepositoryModelItemCollector(collector, default))
}
