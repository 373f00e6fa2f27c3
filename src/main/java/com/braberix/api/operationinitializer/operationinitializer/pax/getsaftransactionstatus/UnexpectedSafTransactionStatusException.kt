/*
 * Error value carrying the reference whose SAF status could not be determined.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.getsaftransactionstatus

data class UnexpectedSafTransactionStatusException(val transactionReference: String) :
  Throwable("Unexpected SAF transaction status for reference $transactionReference")
