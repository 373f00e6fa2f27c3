/*
 * Bundles eight wrapper objects into one mutable data class, so each can be replaced, and its
 * generated equals compares them all.
 */
package com.braberix.api.domain

data class StateMachine(
    var challengeSent: ChallengeSent,
    var forceSSChallengue: ForceSSChallengue,
    var maxFrameSize: MaxFrameSize,
    var recoveredTransaction: RecoveredTransaction,
    var sharedSecretRandomNumber: SharedSecretRandomNumber,
    var storedTransactionResult: StoredTransactionResult,
    var transactionPending: TransactionPending,
    var transactionStatusHandler: TransactionStatusHandler
)
