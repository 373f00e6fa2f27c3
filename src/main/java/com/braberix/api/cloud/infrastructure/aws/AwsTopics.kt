/*
 * Defines a closed set of topic kinds, each a data class that wraps one identifier string and
 * passes it to the Topic base, so callers select a kind by type and carry the concrete identifier
 * with it.
 */
package com.braberix.api.cloud.infrastructure.aws

import com.braberix.api.cloud.domain.Topic

/**
 * Because the class is sealed, a when over AwsTopics can cover every kind without an else branch.
 */
sealed class AwsTopics(identifier: String) : Topic(identifier) {
    //Publication Topics
    data class GetPublication(override val identifier: String = "") : AwsTopics(identifier)

    data class UpdatePublication(override val identifier: String = "") : AwsTopics(identifier)

    data class CommandError(override val identifier: String = "") : AwsTopics(identifier)
    data class TransactionResult(override val identifier: String = "") : AwsTopics(identifier)

    /**
     * Data class equality compares both the class and the identifier, so GetAccepted and
     * GetRejected with the same identifier are never equal.
     */
    data class GetAccepted(override val identifier: String = "") : AwsTopics(identifier)
    data class GetRejected(override val identifier: String = "") : AwsTopics(identifier)

    data class UpdateAccepted(override val identifier: String = "") : AwsTopics(identifier)
    data class UpdateRejected(override val identifier: String = "") : AwsTopics(identifier)

    data class CommandSubscription(override val identifier: String = "") : AwsTopics(identifier)
    data class UpdateSubscription(override val identifier: String = "") : AwsTopics(identifier)
}
