/*
 * Holds flags from one printer status read, plus its settings; hasError starts true until a caller
 * clears it.
 */
package app.printer2

class StarPrinterStatus {
    var coverOpen = false
    var drawerOpenCloseSignal = false
    var paperEmpty = false
    var paperNearEmpty = false
    var hasError = true

    val settings = PrinterSettings()

    /**
     * Settings are left out of this text.
     */
    override fun toString(): String =
        "hasError : $hasError, " +
        "coverOpen : $coverOpen, " +
        "drawerOpenCloseSignal : $drawerOpenCloseSignal, " +
        "paperEmpty : $paperEmpty, " +
        "paperNearEmpty : $paperNearEmpty"
}
