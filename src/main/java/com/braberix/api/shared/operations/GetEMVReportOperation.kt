/*
 * Asks the device for its EMV configuration report.
 */
package com.braberix.api.shared.operations

class GetEMVReportOperation : OperationWithoutParameters() {
    override val type: Operations
        get() = Operations.emvReport
}
