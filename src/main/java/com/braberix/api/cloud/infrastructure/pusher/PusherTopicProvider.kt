/*
 * Turns a topic object into its event-name string by choosing a fixed prefix from the topic's
 * subtype and appending the topic's identifier. The public get dispatches on the topic family and
 * returns null for any topic outside SharedTopics and PusherTopics. Prefixes ending in "-" are
 * meant to be completed by a per-request identifier; the others are used with an empty one. For
 * example, EndOfTransactionACK("abc") becomes "client-event-EotAck-abc".
 */
package com.braberix.api.cloud.infrastructure.pusher

import com.braberix.api.cloud.domain.SharedTopics
import com.braberix.api.cloud.domain.Topic
import com.braberix.api.cloud.domain.TopicProvider

internal class PusherTopicProvider : TopicProvider {

    override fun get(topic: Topic): String? {
        return when (topic) {
            is SharedTopics -> this[topic]
            is PusherTopics -> this[topic]
            else -> null
        }
    }

    /**
     * The when expression has no else branch, so it must cover every SharedTopics subtype. Adding
     * a subtype stops this from compiling until a prefix is given. The trailing "+
     * topic.identifier" applies to whichever branch was taken.
     */
    internal operator fun get(topic: SharedTopics) = when (topic) {
        is SharedTopics.FinancialOperation -> "client-event-financialRequest"
        is SharedTopics.DeviceIsListening -> "client-event-anyDeviceListening"
        is SharedTopics.Recovery -> "client-event-startRecovery"

        is SharedTopics.CancelOperationNotAllowed -> "client-event-cancelOperationNotAllowed"
        is SharedTopics.OperationStopped -> "client-event-operationStopped-"
        is SharedTopics.ApiACKRequest -> "client-event-ApiFinancialRequestAck-"
        is SharedTopics.TransactionStatus -> "client-event-currentTransactionStatus-"
        is SharedTopics.DeviceIsBusy -> "client-event-ApiDeviceIsBusy-"
        is SharedTopics.DeviceListening -> "client-event-deviceListening"
        is SharedTopics.TransactionResultError ->
            "client-event-endOfTransactionResult-error-"
    } + topic.identifier

    /**
     * Works the same way over the sealed PusherTopics. For example, TransactionResultSuccess("x1")
     * becomes "client-event-endOfTransactionResult-success-x1".
     */
    internal operator fun get(topic: PusherTopics) = when (topic) {
        is PusherTopics.TransactionResultSuccess ->
            "client-event-endOfTransactionResult-success-"
        is PusherTopics.EndOfTransactionACK -> "client-event-EotAck-"

        is PusherTopics.Commands -> "client-event-commands"

        is PusherTopics.ConfigurationChanged -> "client-event-configurationChanged"
    } + topic.identifier
}
