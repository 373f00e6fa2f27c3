/*
 * Every kind a BaseOperation subclass can report. Only some have a TransactionType case in
 * BaseOperation, and all the others map to UNDEFINED.
 */
package com.braberix.api.shared.operations

enum class Operations {
    sale,
    saleAndTokenizeCard,
    refund,
    refundReversal,
    saleReversal,
    preAuthorization,
    preAuthorizationIncrease,
    preAuthorizationCapture,
    preAuthorizationReversal,
    tokenizeCard,
    tokenizedOperation,
    cardPan,
    update,
    getLogs,
    printReceipt,
    signatureResult,
    setLogLevel,
    emvReport,
    deleteDeviceConfig,
    setParameter,
    stopCurrentTransaction,
    undefined,
    moToSale,
    moToRefund,
    moToReversal,
    moToPreAuthorization,
    transactionStatus,
}
