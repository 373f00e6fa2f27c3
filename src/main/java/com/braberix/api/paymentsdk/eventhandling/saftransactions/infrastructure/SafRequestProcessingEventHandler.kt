/*
 * Registers processors on an AsyncEventHandler, one extension function per request kind: chip and
 * contactless authorizations go under RequestProcessingEvents.Authorization, and payments go under
 * RequestProcessingEvents.Payment. Each function builds an InsertSafTransaction and wraps it with
 * a response DTO generator before handing the result to set. The repository and both amount
 * checkers come from the caller. The DukptMessage encryption handler, the
 * BinListCardCheckerUseCase prepaid checker and the PaxKsnHandler salt provider are built anew on
 * every call. The functions only construct objects, but they read the application context and
 * InstancesManager eagerly, so both must be ready before registration.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventHandler
import com.braberix.api.paymentsdk.eventhandling.dataStoreBinList
import com.braberix.api.paymentsdk.eventhandling.binlist.application.BinListCardCheckerUseCase
import com.braberix.api.paymentsdk.eventhandling.binlist.infrastructure.PrepaidBinListRepositoryImpl
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.eventhandling.saftransactions.application.ChipAuthorizationRequestSafProcessing
import com.braberix.api.paymentsdk.eventhandling.saftransactions.application.ContactlessAuthorizationRequestSafProcessing
import com.braberix.api.paymentsdk.eventhandling.saftransactions.application.InsertSafTransaction
import com.braberix.api.paymentsdk.eventhandling.saftransactions.application.MaximumAmountProcessedByPanAndCurrencyChecker
import com.braberix.api.paymentsdk.eventhandling.saftransactions.application.MaximumProcessedAmountChecker
import com.braberix.api.paymentsdk.eventhandling.saftransactions.application.PaymentRequestSafProcessing
import com.braberix.api.paymentsdk.eventhandling.saftransactions.application.responsedotgenerator.AuthorizationSafResponseDTOGenerator
import com.braberix.api.paymentsdk.eventhandling.saftransactions.application.responsedotgenerator.PaymentSafResponseDTOGenerator
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransactionRepository
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.utils.crypto.dukpt.dukptmessage.DukptMessage
import com.braberix.utils.crypto.ksn.PaxKsnHandler
import com.pax.dal.entity.EPedType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Builds the chip processor, the only one of the three that receives no coroutine scope. It uses
 * the same Authorization key as safRequestContactlessProcessingEvents, so if both are called on
 * one handler, the way set treats a repeated key decides which processor answers. The application
 * context is dereferenced with !!, so a null context throws NullPointerException at registration
 * time rather than during processing.
 */
internal fun AsyncEventHandler.safRequestChipProcessingEvents(
    device: TerminalType,
    safTransactionRepository: SafTransactionRepository,
    transactionDataSupplier: () -> TransactionData,
    maximumProcessedAmountChecker: MaximumProcessedAmountChecker,
    maximumAmountProcessedByPanAndCurrencyChecker: MaximumAmountProcessedByPanAndCurrencyChecker,
) {
    set(
        RequestProcessingEvents.Authorization::class,
        ChipAuthorizationRequestSafProcessing(
            authorizationSafResponseDTOGenerator = AuthorizationSafResponseDTOGenerator(transactionDataSupplier),
            insertSafTransaction = InsertSafTransaction(
                dukptMessage = DukptMessage(
                    context = ApplicationProvider.getApplicationContext()!!,
                    cryptoLibraryState = InstancesManager.cryptoProvider,
                    device = device
                ),
                safTransactionRepository = safTransactionRepository,
                maximumProcessedAmountChecker = maximumProcessedAmountChecker,
                maximumAmountProcessedByPanAndCurrencyChecker = maximumAmountProcessedByPanAndCurrencyChecker,
                binListCardCheckerUseCase = BinListCardCheckerUseCase(
                    PrepaidBinListRepositoryImpl(
                        roomPrepaidBinDao = InstancesManager.getPrepaidBinDao(),
                        store = ApplicationProvider.getApplicationContext()!!.dataStoreBinList
                    )
                ),
                currentKsn = PaxKsnHandler(
                    ped = InstancesManager.getDal().getPed(EPedType.INTERNAL),
                    1
                )
            )
        )
    )
}

/**
 * Assembled the same way as the chip variant. It differs only in the processor class and the extra
 * coroutineScope. A new scope on Dispatchers.Default with a SupervisorJob is created on every
 * call, so each registration owns its own scope rather than sharing one with the payment
 * processor. The PaxKsnHandler receives the internal PED from the DAL together with the constant
 * 1, the same in all three functions.
 */
internal fun AsyncEventHandler.safRequestContactlessProcessingEvents(
    device: TerminalType,
    safTransactionRepository: SafTransactionRepository,
    transactionDataSupplier: () -> TransactionData,
    maximumProcessedAmountChecker: MaximumProcessedAmountChecker,
    maximumAmountProcessedByPanAndCurrencyChecker: MaximumAmountProcessedByPanAndCurrencyChecker,
) {
    set(
        RequestProcessingEvents.Authorization::class,
        ContactlessAuthorizationRequestSafProcessing(
            authorizationSafResponseDTOGenerator = AuthorizationSafResponseDTOGenerator(transactionDataSupplier),
            insertSafTransaction = InsertSafTransaction(
                dukptMessage = DukptMessage(
                    context = ApplicationProvider.getApplicationContext()!!,
                    cryptoLibraryState = InstancesManager.cryptoProvider,
                    device = device
                ),
                safTransactionRepository = safTransactionRepository,
                maximumProcessedAmountChecker = maximumProcessedAmountChecker,
                maximumAmountProcessedByPanAndCurrencyChecker = maximumAmountProcessedByPanAndCurrencyChecker,
                binListCardCheckerUseCase = BinListCardCheckerUseCase(
                    PrepaidBinListRepositoryImpl(
                        roomPrepaidBinDao = InstancesManager.getPrepaidBinDao(),
                        store = ApplicationProvider.getApplicationContext()!!.dataStoreBinList
                    )
                ),
                currentKsn = PaxKsnHandler(
                    ped = InstancesManager.getDal().getPed(EPedType.INTERNAL),
                    1
                )
            ),
            scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        )
    )
}

/**
 * Registers under RequestProcessingEvents.Payment, so it can sit alongside either authorization
 * registration on one handler. It takes no transactionDataSupplier because
 * PaymentSafResponseDTOGenerator is built without arguments. The repository and both amount
 * checkers are passed exactly as in the authorization variants, so one set of instances can serve
 * all three registrations when the caller passes the same objects.
 */
internal fun AsyncEventHandler.safRequestPaymentProcessingEvents(
    device: TerminalType,
    safTransactionRepository: SafTransactionRepository,
    maximumProcessedAmountChecker: MaximumProcessedAmountChecker,
    maximumAmountProcessedByPanAndCurrencyChecker: MaximumAmountProcessedByPanAndCurrencyChecker,
) {
    set(
        RequestProcessingEvents.Payment::class,
        PaymentRequestSafProcessing(
            paymentSafResponseDTOGenerator = PaymentSafResponseDTOGenerator(),
            insertSafTransaction = InsertSafTransaction(
                dukptMessage = DukptMessage(
                    context = ApplicationProvider.getApplicationContext()!!,
                    cryptoLibraryState = InstancesManager.cryptoProvider,
                    device = device
                ),
                safTransactionRepository = safTransactionRepository,
                maximumProcessedAmountChecker = maximumProcessedAmountChecker,
                maximumAmountProcessedByPanAndCurrencyChecker = maximumAmountProcessedByPanAndCurrencyChecker,
                binListCardCheckerUseCase = BinListCardCheckerUseCase(
                    PrepaidBinListRepositoryImpl(
                        roomPrepaidBinDao = InstancesManager.getPrepaidBinDao(),
                        store = ApplicationProvider.getApplicationContext()!!.dataStoreBinList
                    )
                ),
                currentKsn = PaxKsnHandler(
                    ped = InstancesManager.getDal().getPed(EPedType.INTERNAL),
                    1
                )
            ),
            scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        )
    )
}
