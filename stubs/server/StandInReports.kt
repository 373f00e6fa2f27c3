/* Server stand-in (stubs): the back office's answers for reports, password change, messages and shop plans, from the store's data. */
package server

/** The data of the answer to [c], or [Pass] for a call of another area. */
internal fun StandInStore.reportAnswers(c: Call): Any? = when {
    else -> Pass
}
