/*
 * Abstract base with no members that only declares kotlinx.coroutines.flow.Flow.
 */
package com.fensaren.project_common.cache;

public abstract class CacheFlowBaseB implements kotlinx.coroutines.flow.Flow {
}
