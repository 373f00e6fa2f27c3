/*
 * Memberless abstract parent that ties subclasses to kotlinx.coroutines.flow.Flow.
 */
package com.fensaren.project_common.cache;

public abstract class CacheFlowBaseD implements kotlinx.coroutines.flow.Flow {
}
