/*
 * Lists why deleting a stored transaction can fail.
 */
package com.braberix.api.shared.storeandforward

enum class TransactionDeletionFailed {
    NO_EXISTING_TRANSACTION,
    UNEXPECTED_ERROR
}
