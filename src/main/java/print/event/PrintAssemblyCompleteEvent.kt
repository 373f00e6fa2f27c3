/*
 * Immutable event value pairing a task id with printFormat and printSn.
 */
package print.event

data class PrintAssemblyCompleteEvent(
    val taskId: String,
    val printFormat :String,
    val printSn :String
)
