/*
 * Empty abstract class whose sole role is to implement kotlinx.coroutines.flow.Flow.
 */
package com.fensaren.project_common.cache;

public abstract class CacheFlowBaseC implements kotlinx.coroutines.flow.Flow {
}
