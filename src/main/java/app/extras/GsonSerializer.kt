/*
 * Turns any value, null included, into a JSON string through GsonUtils.
 */
package app.extras

import com.blankj.utilcode.util.GsonUtils

abstract class GsonSerializer {
    fun serialize(obj: Any?): String {
        return GsonUtils.toJson(obj)
    }
}
