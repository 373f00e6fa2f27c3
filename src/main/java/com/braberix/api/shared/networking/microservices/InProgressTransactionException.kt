/*
 * The host still reports the transaction as in progress, so its final status is not known yet.
 */
package com.braberix.api.shared.networking.microservices

class InProgressTransactionException : Exception("Transaction in progress")
