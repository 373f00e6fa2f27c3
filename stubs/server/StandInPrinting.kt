/* Server stand-in (stubs): the back office's answers for printing: print data of orders, kitchen tickets, test prints, cloud printers; call service, from the store's data. */
package server

/** The data of the answer to [c], or [Pass] for a call of another area. */
internal fun StandInStore.printingAnswers(c: Call): Any? = when {
    else -> Pass
}
