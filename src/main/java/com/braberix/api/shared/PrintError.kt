/*
 * Why a print request failed, or None when it did not.
 */
package com.braberix.api.shared

enum class PrintError {
    None,
    Busy,
    CantConnectToPrinter,
    EmptyReceipt,
    NotSupported,
    PrinterHasProblems,
    ReceiptNotFound,
    Unexpected
}
