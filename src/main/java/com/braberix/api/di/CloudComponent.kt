/*
 * Object graph of the cloud payment path, built on top of the SDK graph. It hands out one child
 * component factory per cloud provider; each child is bound to the provider's notification manager.
 */
package com.braberix.api.di

import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.infrastructure.aws.AwsCloudApiService
import com.braberix.api.cloud.infrastructure.pusher.PusherCloudApiService
import com.braberix.api.di.pax.SdkComponent

interface CloudComponent {
    fun pusherCloudComponent(): PusherCloudComponent.Factory

    fun awsCloudComponent(): AwsCloudComponent.Factory

    interface Factory {
        fun create(sdkComponent: SdkComponent): CloudComponent
    }
}

interface AwsCloudComponent {
    fun buildAwsCloudApiService(): AwsCloudApiService

    interface Factory {
        fun create(notificationManager: NotificationManager): AwsCloudComponent
    }
}

interface PusherCloudComponent {
    fun buildPusherCloudApiService(): PusherCloudApiService

    interface Factory {
        fun create(notificationManager: NotificationManager): PusherCloudComponent
    }
}
