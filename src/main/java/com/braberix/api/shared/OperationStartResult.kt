package com.braberix.api.shared

/**
 * Result of initiating an operation: whether it started, its transaction reference and an error message
 */
data class OperationStartResult(val operationStarted: Boolean, val transactionReference: String = "", val errorMessage: String = "")
