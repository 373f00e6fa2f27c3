/*
 * Collects a cache flow through AppCacheModelFlowCollector, so downstream receives parsed models
 * or the given default.
 */
package com.fensaren.project_common.cache

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

inline suspend fun <T> Flow<Any?>.transformModelFlow(
    downstream: FlowCollector<T?>,
    defaultValue: T,
) = collect(
    AppCacheModelFlowCollector<T>(downstream, defaultValue)
)
