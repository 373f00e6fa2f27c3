package com.braberix.api.cloud.infrastructure.aws.exceptions

/**
 * The cloud did not acknowledge the transaction result.
 */
class TransactionACKFailure : Exception("Transaction acknowledgement failed")
