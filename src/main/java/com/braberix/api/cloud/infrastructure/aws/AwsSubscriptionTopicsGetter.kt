/*
 * Supplies the fixed pairing of subscription topics to the listeners that handle messages arriving
 * on them. The six listeners are injected, and each call to get builds a new map with fresh topic
 * keys, which a TopicProvider can resolve to concrete topic strings.
 */
package com.braberix.api.cloud.infrastructure.aws

import com.braberix.api.cloud.domain.EventListener
import com.braberix.api.cloud.domain.SharedTopics
import com.braberix.api.cloud.domain.SubscriptionTopicsGetter
import com.braberix.api.cloud.domain.Topic
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsAcceptedGetOperationListener
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsAcceptedUpdateOperationListener
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsCommandsListener
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsFinancialEventListener
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsRejectedGetOperationListener
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsRejectedUpdateOperationListener

class AwsSubscriptionTopicsGetter(
    internal val financialEventListener: AwsFinancialEventListener,
    internal val awsAcceptedUpdateListener: AwsAcceptedUpdateOperationListener,
    internal val awsRejectedUpdateListener: AwsRejectedUpdateOperationListener,
    internal val awsAcceptedGetListener: AwsAcceptedGetOperationListener,
    internal val awsRejectedGetListener: AwsRejectedGetOperationListener,
    internal val awsCommandListener: AwsCommandsListener
) : SubscriptionTopicsGetter {
    override fun get(): Map<Topic, EventListener> {
        // In AwsTopicProvider, FinancialOperation resolves to the shadow update subscription
        // topic, so shadow updates reach the financial event listener. Accepted and rejected
        // replies to shadow update and get requests go to their own listeners, and command
        // requests go to the commands listener.
        return mapOf(
            SharedTopics.FinancialOperation() to financialEventListener,
            AwsTopics.UpdateAccepted() to awsAcceptedUpdateListener,
            AwsTopics.UpdateRejected() to awsRejectedUpdateListener,
            AwsTopics.GetAccepted() to awsAcceptedGetListener,
            AwsTopics.GetRejected() to awsRejectedGetListener,
            AwsTopics.CommandSubscription() to awsCommandListener
        )
    }
}
