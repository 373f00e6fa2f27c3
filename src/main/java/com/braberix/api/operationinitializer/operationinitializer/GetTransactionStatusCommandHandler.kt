/*
 * Looks up the status of one transaction through a microservices client and hands the result to
 * the EventHandler. invoke builds a fresh client on every call from the device serial number, the
 * detected device name, the Android model, the current formatted time and the configured shared
 * secret, then wraps it in GetTransactionStatusImpl. The request runs in the injected coroutine
 * scope, so invoke returns a started result before any status is known.
 */
package com.braberix.api.operationinitializer.operationinitializer

import android.os.Build
import com.braberix.api.operationinitializer.commands.GetTransactionStatusCommand
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.microservices.GetTransactionStatusImpl
import com.braberix.api.shared.networking.microservices.MicroServicesClientFactory
import com.braberix.api.shared.networking.microservices.MicroservicesInterface
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GetTransactionStatusCommandHandler (
    val eventHandler: EventHandler,
    private val coroutineScope: CoroutineScope
) : SyncCommandHandler<GetTransactionStatusCommand> {
    override fun invoke(eventPayload: GetTransactionStatusCommand): OperationStartResult {
        // Building the client here, not in the constructor, means each request carries the time of
        // this call rather than the time the handler was created.
        val microservicesInterface = MicroServicesClientFactory.generateInstance(
            AppInfoUtil.getSerialNumber(),
            AppInfoUtil.detectDevice().name,
            Build.MODEL,
            Util.getFormattedNowDateMillis(),
            InstancesManager.configManager.sharedSecret(),
            "https://cloud.example/"
        ).create(MicroservicesInterface::class.java)

        val transaction = GetTransactionStatusImpl(microservicesInterface)
        coroutineScope.launch {
            val result = transaction.getSingleTransactionStatus(eventPayload.transactionReference)
            // Whatever getSingleTransactionStatus returns is forwarded unchanged, paired with a
            // default-constructed Device.
            eventHandler.transactionResultReady(result, Device())
        }
        // A true result only confirms that the lookup was launched, and the status itself arrives
        // through the later callback.
        return OperationStartResult(true, "", "")
    }
}
