/* Server stand-in (stubs): the back office's answers for checkout: payments, tips, shifts, batch settlement and the cash box, from the store's data. */
package server

/** The data of the answer to [c], or [Pass] for a call of another area. */
internal fun StandInStore.checkoutAnswers(c: Call): Any? = when {
    else -> Pass
}
