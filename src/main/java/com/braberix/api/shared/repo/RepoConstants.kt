/*
 * Shared constants for a transaction counter: its initial string, size and maximum count.
 */
package com.braberix.api.shared.repo

abstract class RepoConstants {
    companion object {
        val TRANSACTION_COUNTER_VALUE = "0"
        val MAX_TRANSACTION_COUNT = 100000000
        val TRANSACTION_COUNTER_SIZE = 8
    }
}
