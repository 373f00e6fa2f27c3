/*
 * Converts objects to name-to-value maps by reading every KProperty1 member except the excluded names.
 * The list variant applies the same conversion to each element.
 */
package app.common

import kotlin.reflect.KProperty1

/**
 * 将Bean对象转换为排除指定字段后的Map
 * @param excludeProperties 需要排除的字段名称集合
 * @return 排除指定字段后的Map
 */
fun Any.toExcludedMap(excludeProperties: Set<String>): Map<String, Any?> {
    // associate keeps the last value for a repeated name, and an empty exclusion set keeps every
    // KProperty1 member.
    return this::class.members
        .filterIsInstance<KProperty1<Any, *>>()
        .filter { it.name !in excludeProperties } // 排除指定字段
        .associate { prop -> prop.name to prop.get(this) }
}

/**
 * 处理对象列表，排除指定字段后返回Map列表
 * @param excludeProperties 需要排除的字段名称集合
 * @return 排除指定字段后的Map列表
 */
fun List<Any>.toExcludedMaps(excludeProperties: Set<String>): List<Map<String, Any?>> {
    // An empty list gives an empty list.
    return this.map { it.toExcludedMap(excludeProperties) }
}
