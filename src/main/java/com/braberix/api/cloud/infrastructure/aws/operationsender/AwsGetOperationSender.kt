/*
 * Sends shadow get operations by plugging the get-specific accepted and rejected listeners into
 * the shared send-and-wait flow of AwsOperationSender.
 */
package com.braberix.api.cloud.infrastructure.aws.operationsender

import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.infrastructure.aws.AwsCloudApiService
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsAcceptedGetOperationListener
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsRejectedGetOperationListener
import com.braberix.api.di.ServiceScope

@ServiceScope
class AwsGetOperationSender(
	notificationManager: NotificationManager,
	messageDeliveryTimeout: Long,
	messageDeliveryRetries: Int,
	acceptedListener: AwsAcceptedGetOperationListener,
	rejectedListener: AwsRejectedGetOperationListener
) : AwsOperationSender(
	notificationManager,
	messageDeliveryTimeout,
	messageDeliveryRetries,
	acceptedListener,
	rejectedListener
) {

	/**
	 * Supplies a delivery timeout of 20000 and 40 retries, so callers pass only the manager and
	 * the listeners.
	 */
	constructor(
		notificationManager: NotificationManager,
		acceptedListener: AwsAcceptedGetOperationListener,
		rejectedListener: AwsRejectedGetOperationListener
	) : this(
		notificationManager,
		AwsCloudApiService.MESSAGE_DELIVERY_TIMEOUT,
		AwsCloudApiService.MESSAGE_DELIVERY_RETRIES,
		acceptedListener,
		rejectedListener
	)
}
