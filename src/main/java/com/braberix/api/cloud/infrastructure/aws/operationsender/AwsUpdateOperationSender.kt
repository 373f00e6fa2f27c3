/*
 * Sends shadow update operations by plugging the update-specific accepted and rejected listeners
 * into the shared send-and-wait flow of AwsOperationSender. The primary constructor defaults to a
 * delivery timeout of 20000 and 40 retries.
 */
package com.braberix.api.cloud.infrastructure.aws.operationsender

import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.infrastructure.aws.AwsCloudApiService
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsAcceptedUpdateOperationListener
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsRejectedUpdateOperationListener
import com.braberix.api.di.ServiceScope

@ServiceScope
class AwsUpdateOperationSender(
	notificationManager: NotificationManager,
	messageDeliveryTimeout: Long = AwsCloudApiService.MESSAGE_DELIVERY_TIMEOUT,
	messageDeliveryRetries: Int = AwsCloudApiService.MESSAGE_DELIVERY_RETRIES,
	acceptedListener: AwsAcceptedUpdateOperationListener,
	rejectedListener: AwsRejectedUpdateOperationListener
) : AwsOperationSender(
	notificationManager,
	messageDeliveryTimeout,
	messageDeliveryRetries,
	acceptedListener,
	rejectedListener
) {

	/**
	 * Three-argument form for callers that give no timing values; it passes the same 20000 and 40
	 * that the primary constructor uses as defaults.
	 */
	constructor(
		notificationManager: NotificationManager,
		acceptedListener: AwsAcceptedUpdateOperationListener,
		rejectedListener: AwsRejectedUpdateOperationListener
	) : this(
		notificationManager,
		AwsCloudApiService.MESSAGE_DELIVERY_TIMEOUT,
		AwsCloudApiService.MESSAGE_DELIVERY_RETRIES,
		acceptedListener,
		rejectedListener
	)
}
