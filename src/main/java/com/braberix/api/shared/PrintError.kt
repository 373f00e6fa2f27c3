/*
 * Why a print request failed, or None when it did not.
 */
package com.braberix.api.shared

enum class PrintError {
    None,
    Busy,
    EmptyReceipt,
    NotSupported,
    PrinterHasProblems,
    ReceiptNotFound,
    Unexpected
}
