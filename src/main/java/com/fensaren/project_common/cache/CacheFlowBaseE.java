/*
 * Abstract class with no body of its own, implementing kotlinx.coroutines.flow.Flow.
 */
package com.fensaren.project_common.cache;

public abstract class CacheFlowBaseE implements kotlinx.coroutines.flow.Flow {
}
