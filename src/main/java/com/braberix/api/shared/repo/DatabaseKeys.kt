/*
 * Keys of the values kept in the AppDataE table.
 */
package com.braberix.api.shared.repo

enum class DatabaseKeys(val key: String) {
    CONFIG("config"),
    TRANSACTION_COUNTER("transactionCounter"),
    MOTO_CONFIG("motoConfig")
}
