/*
 * Handles InitializeTransactionEvent by first binding the device implementation to the PAX
 * DeviceManager, then initialising the contactless entry point and every contactless kernel. It
 * then builds an AID aggregator from the current transaction data and the loaded configuration
 * lists. The aggregator's return code decides the single follow-up event. A zero result leads to
 * StartTransactionEvent, and any other value is logged and becomes a KERNEL_NOT_INITIALIZED
 * transaction result.
 */
package com.braberix.api.paymentsdk.eventhandling.transactioninitialization.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.pax.ctls.dpas.ClssDPAS
import com.braberix.api.paymentsdk.emv.pax.ctls.expresspay.ClssExpressPay
import com.braberix.api.paymentsdk.emv.pax.ctls.flash.ClssFlash
import com.braberix.api.paymentsdk.emv.pax.ctls.jspeedy.ClssJSpeedy
import com.braberix.api.paymentsdk.emv.pax.ctls.paypass.ClssPayPass
import com.braberix.api.paymentsdk.emv.pax.ctls.paywave.ClssPayWave
import com.braberix.api.paymentsdk.emv.pax.ctls.pure.ClssPure
import com.braberix.api.paymentsdk.emv.pax.ctls.quickpass.ClssQuickPass
import com.braberix.api.paymentsdk.emv.pax.device.DeviceImplNeptune
import com.braberix.api.paymentsdk.emv.pax.prepare.CtlssAidInformationAggregatorFactory
import com.braberix.api.paymentsdk.emv.pax.util.LoadConfigData
import com.braberix.api.paymentsdk.eventhandling.AsyncEvent
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.TransactionInitializationEvent
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageType
import com.pax.jemv.device.DeviceManager
import com.pax.jemv.entrypoint.api.ClssEntryApi

class TransactionInitializerListenerAsync : AsyncEventListener<TransactionInitializationEvent.InitializeTransactionEvent> {
    /**
     * Calls coreInit on each kernel wrapper in a fixed sequence. It is reached only through
     * coreInit, after the entry-point core has been initialised.
     */
    private fun clssCoreInit() {
        ClssPayWave.coreInit()
        ClssPayPass.coreInit()
        ClssExpressPay.coreInit()
        ClssDPAS.coreInit()
        ClssQuickPass.coreInit()
        ClssJSpeedy.coreInit()
        ClssPure.coreInit()
        ClssFlash.coreInit()
    }

    /**
     * Initialises the entry-point library first, applies its extend-function and version settings,
     * and only then initialises the per-kernel cores.
     */
    private fun coreInit() {
        ClssEntryApi.Clss_CoreInit_Entry()
        ClssEntryApi.Clss_SetExtendFunction_Entry(HexUtil.decodeHex("00"))
        ClssEntryApi.Clss_SetMCVersion_Entry(3.toByte())
        clssCoreInit()
    }

    override suspend fun execute(eventPayload: TransactionInitializationEvent.InitializeTransactionEvent) {
        // Set device
        DeviceManager.getInstance().setIDevice(DeviceImplNeptune.getInstance())
        // Runs on every InitializeTransactionEvent, so a restarted transaction repeats the whole
        // kernel initialisation.
        coreInit()

        // Built from the current transaction's forceOnline flag and type, plus the AID and
        // pre-processing lists held in LoadConfigData. The result depends on whatever those
        // holders contain when this event is handled.
        val aggregator = CtlssAidInformationAggregatorFactory.generate(
            isForceOnline = InstancesManager.transactionData.forceOnline,
            tmAidList = LoadConfigData.getTmAidLists(),
            preProcInfo = LoadConfigData.getPreProcInfos(),
            transactionType = InstancesManager.transactionData.currentTransactionType,
        )

        // Only 0 counts as success. For example, a return of -1 is logged as "setConfigParam ret =
        // -1" and ends the transaction with KERNEL_NOT_INITIALIZED instead of starting it.
        val asyncEvent: AsyncEvent = when (val ret = aggregator.aggregate()) {
            0,
            -> TransactionInitializationEvent.StartTransactionEvent

            else -> {
                Logger.error("setConfigParam ret = $ret")
                TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.KERNEL_NOT_INITIALIZED)
            }
        }

        // Exactly one follow-up event is dispatched on either branch, so the flow always continues
        // through the shared handler.
        InstancesManager.asyncEventHandler.handleEvent(asyncEvent)
    }

}
