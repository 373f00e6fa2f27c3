/*
 * Builds a Drawer section whose contents list gains one Action.Open entry per call. The channel is
 * named through PrinterValueMapper and on_time is passed through unchanged; calls chain and keep
 * their order.
 */
package printer

import drawer.OpenActionParameter

class DrawerBuilder {
    private val data: LinkedHashMap<String, Any> = linkedMapOf(
        "category" to "Drawer",
        "contents" to ArrayList<Any>(),
    )

    fun addOpenAction(parameter: OpenActionParameter): DrawerBuilder {
        (data["contents"] as MutableList<Map<String, Any>>).add(
            linkedMapOf(
                "method" to "Action.Open",
                "parameter" to linkedMapOf(
                    "channel" to PrinterValueMapper.channelName(parameter.channel),
                    "on_time" to parameter.onTime,
                )
            )
        )
        return this
    }

    fun getData() = data
}
