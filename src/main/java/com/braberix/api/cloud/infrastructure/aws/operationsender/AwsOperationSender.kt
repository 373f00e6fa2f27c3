/*
 * Publishes a shadow operation and waits for the reply that matches its client token.
 * sendOperation registers the token on both listeners, publishes the JSON, then polls through
 * waitForCondition until either listener reports a response or the timeout and retries run out.
 * The result is Success with the accepted event, or Error carrying the rejected event. Both tokens
 * are cleared on every return path, so the listeners hold no expected token between operations.
 */
package com.braberix.api.cloud.infrastructure.aws.operationsender

import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.Topic
import com.braberix.api.cloud.infrastructure.aws.events.ShadowAcceptedOperation
import com.braberix.api.cloud.infrastructure.aws.exceptions.ShadowOperationException
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsAcceptedOperationListener
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsRejectedOperationListener
import com.braberix.api.shared.CoroutinesHelper
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result

abstract class AwsOperationSender(
	private val notificationManager: NotificationManager,
	private val messageDeliveryTimeout: Long,
	private val messageDeliveryRetries: Int,
	private val acceptedListener: AwsAcceptedOperationListener,
	private val rejectedListener: AwsRejectedOperationListener
) {

	suspend fun sendOperation(
		clientToken: String,
		json: String,
		publicationTopic: Topic
	): Result<ShadowAcceptedOperation> {
		// Tokens are registered before publishing, so a reply that arrives right after the send
		// can still be matched.
		acceptedListener.setExpectedClientToken(clientToken)
		rejectedListener.setExpectedClientToken(clientToken)
		if (notificationManager.sendEvent(publicationTopic, json)) {
			CoroutinesHelper.waitForCondition(
				condition = {
					acceptedListener.isResponseReceived || rejectedListener.isResponseReceived
				},
				totalDelayMs = messageDeliveryTimeout,
				maxAttempts = messageDeliveryRetries
			)
		} else {
			// The publish failed, so no reply can come: the tokens are cleared and an Error with
			// no rejected event is returned.
			acceptedListener.removeExpectedClientToken()
			rejectedListener.removeExpectedClientToken()
			return Result.Error(ShadowOperationException(null))
		}

		// Checked only after the wait ends, which happens when either listener has a response or
		// the retries run out.
		if (acceptedListener.isResponseReceived) {
			Logger.info("Shadow operation successful")
		} else {
			Logger.info("Shadow update fail")
			if (acceptedListener.isResponseReceived) {
				Logger.info("AcceptedListener: ${acceptedListener.getResponseReceived().toString()}")
			} else {
				Logger.info("No response received on acceptedListener")
			}
			if (rejectedListener.isResponseReceived) {
				Logger.info("RejectedListener: ${rejectedListener.getResponseReceived().toString()}")
			} else {
				Logger.info("No response received on rejectedListener")
			}
		}

		// An accepted response wins. Otherwise the Error wraps the rejected response, which is
		// null when the wait timed out with no reply.
		val result: Result<ShadowAcceptedOperation> =
			acceptedListener.getResponseReceived()?.let {
				Result.Success(it)
			} ?: Result.Error(
				ShadowOperationException(rejectedEvent = rejectedListener.getResponseReceived())
			)

		// Cleared only after the result is built, because building it reads the listeners'
		// responses.
		acceptedListener.removeExpectedClientToken()
		rejectedListener.removeExpectedClientToken()

		return result
	}
}
