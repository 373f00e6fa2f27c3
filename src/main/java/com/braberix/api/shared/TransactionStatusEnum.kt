/*
 * Outcome states a transaction can report, from succeeded to still in progress.
 */
package com.braberix.api.shared

import kotlinx.serialization.Serializable

/**
 * List of possible transaction statuses
 */
@Serializable
enum class TransactionStatusEnum {
    SUCCEEDED, FAILED, REFUNDED, CANCELLED, CAPTURED, IN_PROGRESS
}
