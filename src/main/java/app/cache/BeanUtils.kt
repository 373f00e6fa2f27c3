/*
 * Reflection helpers that turn one object, or each object of a list, into a map from property name
 * to current value, skipping excluded names.
 */
package app.cache

import kotlin.reflect.KProperty1

/**
 * to map the properties
 * */
fun Any.toPropertyMap(excludeProperties: Set<String>): Map<String, Any?> {
    return this::class.members
        .filterIsInstance<KProperty1<Any, *>>()
        .filter { it.name !in excludeProperties }  // 过滤掉忽略的字段
        .associate { it.name to it.get(this) }
}

fun List<Any>.toPropertyMaps(excludeProperties: Set<String>): List<Map<String, Any?>> {
    return this.map {
        it.toPropertyMap(excludeProperties)
    }
}
