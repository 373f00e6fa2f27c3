/*
 * Handles a MoTo transaction that was only partly approved: the user accepts the approved part or
 * has it reversed.
 */
package com.braberix.api.shared.networking.ecommapi

import com.braberix.api.shared.TransactionResult

interface ECommApiClientPartialApprovalHandler {
    fun handlePartialApproval(transactionResult: TransactionResult, eCommApiClient: EcommApiClientInterface)
}
