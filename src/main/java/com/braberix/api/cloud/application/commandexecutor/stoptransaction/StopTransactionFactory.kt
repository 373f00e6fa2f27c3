/*
 * Picks the stop-transaction executor for an incoming command by its commandVersion, and returns
 * null when no executor exists for that version.
 */
package com.braberix.api.cloud.application.commandexecutor.stoptransaction

import com.braberix.api.Hapi
import com.braberix.api.cloud.application.commandexecutor.AwsCommandRequest
import com.braberix.api.cloud.application.commandexecutor.CommandExecutor
import com.braberix.api.cloud.domain.NotificationManager

internal abstract class StopTransactionFactory {
    companion object {
        fun getStopTransactionCommandExecutor(
            awsCommandRequest: AwsCommandRequest,
            delegate: Hapi,
            notificationManager: NotificationManager,
        ): CommandExecutor? {
            // Only version 1 is handled, and it receives the request's clientToken so that a
            // failure can be matched to this request.
            if (awsCommandRequest.commandVersion == 1){
                return StopTransactionV1CommandExecutor(
                    clientToken = awsCommandRequest.clientToken,
                    delegate = delegate,
                    notificationManager = notificationManager
                )
            }

            return null
        }
    }
}
