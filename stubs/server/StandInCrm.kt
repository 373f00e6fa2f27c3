/* Server stand-in (stubs): the back office's answers for CRM customers and coupons, online and delivery orders, payment terminals, from the store's data. */
package server

/** The data of the answer to [c], or [Pass] for a call of another area. */
internal fun StandInStore.crmAnswers(c: Call): Any? = when {
    else -> Pass
}
