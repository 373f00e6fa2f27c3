/*
 * Reads one route extra for a screen's autowired field the way TheRouter's generated injectors do:
 * the parser is asked for the value of the given type under the key; a parse that fails gives null
 * (its trace printed in debug mode), so the field keeps its value.
 */
package app.router

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.therouter.router.interceptor.AutowiredParser

fun AutowiredParser.parseExtra(type: String, target: Any, key: String, fieldName: String): Any? =
    try {
        parse<Any?>(type, target, AutowiredItem(type, key, 0, "", target.javaClass.name, fieldName, false, "No desc."))
    } catch (e: Exception) {
        if (TheRouter.isDebug) {
            e.printStackTrace()
        }
        null
    }
