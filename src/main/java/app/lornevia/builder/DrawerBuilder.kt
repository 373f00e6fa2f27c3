/*
 * Builds a drawer section map; each open call appends an Action.Open entry with the channel label
 * and on-time value, so repeated calls queue several opens in order.
 */
package app.lornevia.builder

import app.lornevia.drawer.DrawerParameter

class DrawerBuilder {
    val map = linkedMapOf<String, Any>(
        "category" to "Drawer",
        "contents" to mutableListOf<Any>(),
    )

    fun open(parameter: DrawerParameter): DrawerBuilder {
        val contents = map["contents"] as MutableList<Any>
        contents.add(linkedMapOf(
            "method" to "Action.Open",
            "parameter" to linkedMapOf(
                "channel" to StarXpandLabels.channelLabel(parameter.channel),
                "on_time" to parameter.onTime,
            ),
        ))
        return this
    }
}
