/*
 * Callback interfaces for the SDK's own components (reader threads, connection managers, update
 * and dependant-operation handlers), dispatched through EventHandler like the public Events.
 */
package com.braberix.api.shared

import com.braberix.api.shared.dependantoperations.DependantOperationDTO

/**
 * Groups the callback interfaces an SDK component can implement to receive internal events. A
 * delegate checker tests a delegate with `is` against one interface before its paired runner casts
 * to it, as UpdateRequiredDelegateChecker does for Updates, so each delegate gets only the
 * callbacks of the interfaces it implements. All combines eight of them and, through their
 * parents, FinishWithoutCardOperation and ReaderError, so one object can take every relayed event.
 */
class InternalEvents {

    /** Everything EventHandler relays to internal delegates. */
    interface All : DependantOperation, BluetoothReconnectionThread, ReadingThread, WritingThread, Updates,
        EnrichedTransactionResult, SignatureResult, UserPromptResult

    interface FinishWithoutCardOperation {
        fun finishWithoutCardOperation()
    }

    /**
     * Because this extends FinishWithoutCardOperation, any delegate that passes a
     * DependantOperation check also has finishWithoutCardOperation.
     */
    interface DependantOperation : FinishWithoutCardOperation {
        fun cancel()
        fun executeDependantOperation(dependantOperationDTO: DependantOperationDTO)
    }

    interface ReaderError {
        fun errorOnDatecsReader()
        fun errorOnQueueReader()
    }

    /**
     * Implementors must also provide ReaderError's two callbacks; All gets ReaderError only
     * through this interface.
     */
    interface BluetoothReconnectionThread : ReaderError {
        fun startBluetoothReconnectionThread()
        fun stopBluetoothReconnectionThread()
    }

    interface ReadingThread {
        fun startReadingThread()
        fun stopReadingThread()
        fun finishReadingThread(force: Boolean)
    }

    interface WritingThread {
        fun startWritingThread()
        fun stopWritingThread()
        fun resetWritingThread()
    }

    interface Updates {
        fun configUpdateRequired()
        fun firmwareUpdateRequired(url: String)
        fun softwareUpdateRequired(url: String)
        /**
         * This one carries no URL and is the callback UpdateRequiredRunner invokes.
         */
        fun updateRequired()
    }

    interface EnrichedTransactionResult {
        fun enrichedTransactionResult(transactionResult: TransactionResult)
    }

    interface SignatureResult {
        fun signatureResult(accepted: Boolean?)
    }

    interface UserPromptResult {
        fun userPromptResult(promptId: String, option: String)
    }

    /**
     * MPosAuthentication is not among All's parents, so implementing All does not supply this
     * callback.
     */
    interface MPosAuthentication {
        fun mPosAuthentication(authStatusType: AuthenticationResponse)
    }
}
