/*
 * Exception carrying the ForwardedTransactions tally for a run stopped by a network error.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.transactionforwarding

internal class NetworkErrorForwardingTransactions(val forwardedTransactions: ForwardedTransactions) : Exception()
