/*
 * Memberless abstract parent that ties subclasses to kotlinx.coroutines.flow.g.
 */
package com.fensaren.project_common.cache;

public abstract class CacheFlowBaseD implements kotlinx.coroutines.flow.g {
}
