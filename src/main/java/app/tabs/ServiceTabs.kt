/*
 * The service-request statuses the call-service screen shows as tabs, in tab order. Each is the
 * status value the record list is filtered by.
 */
package app.tabs

object ServiceTabs {
    private val statuses = listOf("unhandled", "handled")

    fun statuses(): List<String> = statuses
}
