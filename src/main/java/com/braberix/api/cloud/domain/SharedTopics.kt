/*
 * Defines a closed set of topic kinds, each a data class that passes its one identifier up to
 * Topic. Because the class is sealed, a when over these types can be exhaustive without an else
 * branch. Two topics are equal only if they share both subtype and identifier.
 */
package com.braberix.api.cloud.domain

sealed class SharedTopics(identifier: String) : Topic(identifier) {
    /**
     * Subtypes that have a default use Topic.DEFAULT_PATH when built with no argument. Those
     * without one, such as OperationStopped, must always be given an identifier.
     */
    data class Recovery(override val identifier: String = Topic.DEFAULT_PATH) : SharedTopics(identifier)

    data class OperationStopped(override val identifier: String) : SharedTopics(identifier)
    data class DeviceIsListening(override val identifier: String = Topic.DEFAULT_PATH) : SharedTopics(identifier)
    data class CancelOperationNotAllowed(override val identifier: String = Topic.DEFAULT_PATH) : SharedTopics(identifier)

    data class FinancialOperation(override val identifier: String = Topic.DEFAULT_PATH) : SharedTopics(identifier)
    data class TransactionStatus(override val identifier: String) : SharedTopics(identifier)
    data class DeviceIsBusy(override val identifier: String) : SharedTopics(identifier)
    data class DeviceListening(override val identifier: String = Topic.DEFAULT_PATH) : SharedTopics(identifier)
    data class TransactionResultError(override val identifier: String) : SharedTopics(identifier)
    data class ApiACKRequest(override val identifier: String) : SharedTopics(identifier)
}
