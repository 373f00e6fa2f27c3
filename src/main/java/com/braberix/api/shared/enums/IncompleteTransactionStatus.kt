/*
 * Two states an incomplete transaction can be in; entries carry no code.
 */
package com.braberix.api.shared.enums

enum class IncompleteTransactionStatus {
    Started,
    Unknown
}
