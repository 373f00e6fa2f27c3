/*
 * Requests a print of stringToPrint as a parameterless operation, and without options builds
 * InternalOptions with the STANDALONE origin.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.options.InternalOptions
import com.braberix.api.shared.options.TransactionOrigin

class PrintOperation(var stringToPrint: String, options: InternalOptions = InternalOptions(TransactionOrigin.STANDALONE, "")) : OperationWithoutParameters(options) {
    override val type
        get() = Operations.printReceipt

}
