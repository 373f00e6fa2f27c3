/*
 * Declares an abstract type implementing g, with no members of its own.
 */
package com.fensaren.talmero.order.transactionReceipt;

import kotlinx.coroutines.flow.g;

public abstract class TransactionReceiptFlow implements g {

}
