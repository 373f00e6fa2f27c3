/*
 * Resolves abstract Topic values into concrete topic strings. Most topics substitute a fixed name
 * for the literal ${topic} placeholder in the injected topic template. Shadow get and update
 * topics instead come from two ShadowOperation objects built once at construction from the shadow
 * template, whose ${command} placeholder is filled with the commands name. The public get
 * dispatches on the topic's kind to one of two internal overloads. SharedTopics.FinancialOperation
 * is the one shared topic that skips the template: it maps to the shadow update subscription
 * topic, the same string that AwsTopics.UpdateSubscription yields.
 */
package com.braberix.api.cloud.infrastructure.aws

import com.braberix.api.cloud.domain.SharedTopics
import com.braberix.api.cloud.domain.Topic
import com.braberix.api.cloud.domain.TopicProvider

/**
 * Topics to subscribe or publish according to the AWS topic structure
 */
class AwsTopicProvider(
    private val topicTemplate: String,
    shadowTopicTemplate: String
): TopicProvider {

    /**
     * The ${topic} placeholder is literal text, not a regular expression: String.replace swaps
     * every exact occurrence. A template of "x/${topic}" gives "x/status" for TransactionStatus,
     * and a template without the placeholder comes back unchanged.
     */
    companion object {

        /**
         * Used both as the shadow command name and as the prefix of command topics, where the
         * request and response suffixes tell the subscription and error topics apart.
         */
        const val COMMANDS_TOPIC = "commands"

        /**
         * Topic for transaction results
         */
        private const val TRANSACTION_RESULT_TOPIC = "transaction_result"

        /**
         * Topic for transaction status information
         */
        const val TRANSACTION_STATUS_INFO_TOPIC = "status"

        /**
         * Template to replace with the real topic
         */
        private const val topicRegex = "\${topic}"
    }

    /**
     * Build shadow topic
     */
    private val shadowTopicBase = shadowTopicTemplate.replace("\${command}", COMMANDS_TOPIC)

    /**
     * Update shadow topic
     */
    private val updateOperation = ShadowOperation.Update(shadowTopicBase)

    /**
     * Get shadow topic
     */
    private val getOperation = ShadowOperation.Get(shadowTopicBase)

    /**
     * Topics that are neither AwsTopics nor SharedTopics return null, so callers must handle a
     * missing topic.
     */
    override fun get(topic: Topic): String? {
        return when(topic) {
            is AwsTopics -> get(topic)
            is SharedTopics -> get(topic)
            else -> null
        }
    }

    /**
     * Get SharedTopics topic
     * Having the topic template, replace the topic placeholder using the selected topic
     */
    internal fun get(sharedTopics: SharedTopics): String =
        when (sharedTopics) {
            is SharedTopics.DeviceListening -> topicTemplate.replace(topicRegex, "client-event-deviceListening")
            is SharedTopics.DeviceIsListening -> topicTemplate.replace(topicRegex, "client-event-anyDeviceListening")
            is SharedTopics.Recovery -> topicTemplate.replace(topicRegex, "client-event-startRecovery")
            is SharedTopics.CancelOperationNotAllowed -> topicTemplate.replace(topicRegex, "client-event-cancelOperationNotAllowed")
            is SharedTopics.OperationStopped -> topicTemplate.replace(topicRegex, "client-event-operationStopped-")
            is SharedTopics.ApiACKRequest -> topicTemplate.replace(topicRegex, "client-event-ApiFinancialRequestAck-")
            is SharedTopics.TransactionStatus -> topicTemplate.replace(topicRegex, TRANSACTION_STATUS_INFO_TOPIC)
            is SharedTopics.DeviceIsBusy -> topicTemplate.replace(topicRegex, "client-event-ApiDeviceIsBusy-")
            is SharedTopics.TransactionResultError -> topicTemplate.replace(topicRegex, "client-event-endOfTransactionResult-error-")
            is SharedTopics.FinancialOperation -> updateOperation.subscriptionTopic
        }

    /**
     * Get AwsTopics topic
     * Having the topic template, replace the topic placeholder using the selected topic
     */
    internal fun get(awsTopics: AwsTopics): String =
        when (awsTopics) {
            is AwsTopics.GetAccepted -> getOperation.acceptedTopic
            is AwsTopics.GetPublication -> getOperation.publicationTopic
            is AwsTopics.GetRejected -> getOperation.rejectedTopic

            is AwsTopics.UpdateAccepted -> updateOperation.acceptedTopic
            is AwsTopics.UpdatePublication -> updateOperation.publicationTopic
            is AwsTopics.UpdateRejected -> updateOperation.rejectedTopic
            is AwsTopics.UpdateSubscription -> updateOperation.subscriptionTopic

            is AwsTopics.TransactionResult -> topicTemplate.replace(topicRegex, TRANSACTION_RESULT_TOPIC)
            is AwsTopics.CommandSubscription -> topicTemplate.replace(topicRegex, AwsTopicProvider.COMMANDS_TOPIC + "/request")
            is AwsTopics.CommandError -> topicTemplate.replace(topicRegex, AwsTopicProvider.COMMANDS_TOPIC + "/response")
        }
}
