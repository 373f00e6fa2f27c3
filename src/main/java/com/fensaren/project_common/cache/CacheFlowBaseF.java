/*
 * Declares kotlinx.coroutines.flow.Flow for subclasses and adds no members.
 */
package com.fensaren.project_common.cache;

public abstract class CacheFlowBaseF implements kotlinx.coroutines.flow.Flow {
}
