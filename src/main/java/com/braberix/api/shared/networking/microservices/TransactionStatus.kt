/*
 * Marks a transaction as still in progress or processed, with integer codes.
 */
package com.braberix.api.shared.networking.microservices

enum class TransactionStatus(val value: Int) {
    IN_PROGRESS(0),
    PROCESSED(1),
}
