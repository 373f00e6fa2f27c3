/*
 * Returns a copy of the map without entries whose value is empty.
 */
package interceptor

/**
 * 过滤掉<key, value>中value为空的参数
 */
fun filterEmptyValues(map: Map<String, String>): MutableMap<String, String> {
    return map.filter { it.value != null && it.value.isNotEmpty() } as MutableMap<String, String>
}
