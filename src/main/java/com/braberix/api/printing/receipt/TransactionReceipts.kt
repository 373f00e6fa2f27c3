/*
 * The two receipts of a transaction: the merchant copy and the customer copy.
 */
package com.braberix.api.printing.receipt

class TransactionReceipts {
    var merchantReceipt: Receipt? = null
    var customerReceipt: Receipt? = null
}
