/*
 * Outcome states a transaction can report, from succeeded to still in progress.
 */
package com.braberix.api.shared

import hm.i_2

/**
 * List of possible transaction statuses
 */
@i_2
enum class TransactionStatusEnum {
    SUCCEEDED, FAILED, REFUNDED, CANCELLED, CAPTURED, IN_PROGRESS
}
