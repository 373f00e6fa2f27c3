/*
 * Abstract class with no body of its own, implementing kotlinx.coroutines.flow.g.
 */
package com.fensaren.project_common.cache;

public abstract class CacheFlowBaseE implements kotlinx.coroutines.flow.g {
}
