/*
 * Copies each map entry into the navigator as a string extra, for chaining.
 */
package app.router

import com.therouter.router.Navigator

fun Navigator.addStringParams(params: Map<String, String>): Navigator {
    params.forEach { (key, value) ->
        withString(key, value)
    }
    return this
}
