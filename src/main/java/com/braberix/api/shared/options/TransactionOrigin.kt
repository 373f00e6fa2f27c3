/*
 * Origin of a transaction, either STANDALONE or CLOUD, as required by internal reversal options.
 */
package com.braberix.api.shared.options

public enum class TransactionOrigin {
    STANDALONE, CLOUD;
}
