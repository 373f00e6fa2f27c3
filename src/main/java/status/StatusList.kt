/*
 * Lists the two status names in a fixed order, unhandled first.
 */
package status

val statuses = listOf(
    "unhandled",
    "handled"
)
