/*
 * Copies only entries with a non-empty value into a new insertion-ordered map, which
 * addCommonParams then signs and adds to.
 */
package app.net.interceptor

/**
 * 过滤掉值为空的参数
 */
sealed class ParamFilter {

    companion object {
        @JvmStatic
        fun filterNonEmpty(map: Map<String, String>): MutableMap<String, String> {
            val filtered = mutableMapOf<String, String>()
            map.forEach { (k, v) ->
                if (v.isNotEmpty()) {
                    filtered[k] = v
                }
            }
            return filtered
        }
    }
}
