/*
 * Wires command types to the objects that carry them out, by adding registrations to a
 * SyncCommandBus through three extension functions. The terminal-connected set takes its operation
 * sender and connection manager from a DatecsConnectionManagerProvider. The card-not-present set
 * passes a MoToTransactionsManager and a cloud API key to every initializer. The third set covers
 * transaction reports and status lookups that run in a caller-supplied CoroutineScope. Each
 * registration pairs a command class with one handler instance, and no command class appears in
 * more than one function, so they can be called in any order without one replacing another's
 * entry.
 */
package com.braberix.api

import com.braberix.api.analytics.QueenHelper
import com.braberix.api.application.connectionprovider.DatecsConnectionManagerProvider
import com.braberix.api.moto.MoToTransactionsManager
import com.braberix.api.operationinitializer.commands.AutomaticRefundCommand
import com.braberix.api.operationinitializer.commands.AutomaticRefundWithAmountAndCurrency
import com.braberix.api.operationinitializer.commands.CardPanCommand
import com.braberix.api.operationinitializer.commands.ConnectCommand
import com.braberix.api.operationinitializer.commands.DatecsGetDeviceLogsCommand
import com.braberix.api.operationinitializer.commands.DatecsGetEmvConfigurationCommand
import com.braberix.api.operationinitializer.commands.DeferredTokenizationCommand
import com.braberix.api.operationinitializer.commands.DeleteDeviceConfigCommand
import com.braberix.api.operationinitializer.commands.DisconnectCommand
import com.braberix.api.operationinitializer.commands.GetTransactionStatusCommand
import com.braberix.api.operationinitializer.commands.MotoPreauthorizationCommand
import com.braberix.api.operationinitializer.commands.MotoRefundCommand
import com.braberix.api.operationinitializer.commands.MotoReversalCommand
import com.braberix.api.operationinitializer.commands.MotoSaleCommand
import com.braberix.api.operationinitializer.commands.PreAuthorizationCaptureCommand
import com.braberix.api.operationinitializer.commands.PreAuthorizationCommand
import com.braberix.api.operationinitializer.commands.PreAuthorizationIncreaseCommand
import com.braberix.api.operationinitializer.commands.PreAuthorizationReversalCommand
import com.braberix.api.operationinitializer.commands.RefundCommand
import com.braberix.api.operationinitializer.commands.RefundReversalCommand
import com.braberix.api.operationinitializer.commands.SaleCommand
import com.braberix.api.operationinitializer.commands.SaleReversalCommand
import com.braberix.api.operationinitializer.commands.SearchDevicesCommand
import com.braberix.api.operationinitializer.commands.SetLogLevelCommand
import com.braberix.api.operationinitializer.commands.SetParameterCommand
import com.braberix.api.operationinitializer.commands.SignatureResultCommand
import com.braberix.api.operationinitializer.commands.TipAdjustmentCommand
import com.braberix.api.operationinitializer.commands.TokenizeCardCommand
import com.braberix.api.operationinitializer.commands.TokenizedOperationCommand
import com.braberix.api.operationinitializer.commands.TokenizedSaleCommand
import com.braberix.api.operationinitializer.commands.TransactionReportCommand
import com.braberix.api.operationinitializer.commands.UpdateCommand
import com.braberix.api.operationinitializer.operationinitializer.AutomaticRefundInitializer
import com.braberix.api.operationinitializer.operationinitializer.AutomaticRefundWithAmountAndCurrencyInitializer
import com.braberix.api.operationinitializer.operationinitializer.CardPanInitializer
import com.braberix.api.operationinitializer.operationinitializer.DatecsConnectCommandHandler
import com.braberix.api.operationinitializer.operationinitializer.DatecsDisconnectInitializer
import com.braberix.api.operationinitializer.operationinitializer.DatecsGetDeviceLogsCommandHandler
import com.braberix.api.operationinitializer.operationinitializer.DatecsGetEmvConfigurationCommandHandler
import com.braberix.api.operationinitializer.operationinitializer.DeferredTokenizationInitializer
import com.braberix.api.operationinitializer.operationinitializer.DeleteDeviceConfigInitializer
import com.braberix.api.operationinitializer.operationinitializer.GetTransactionStatusCommandHandler
import com.braberix.api.operationinitializer.operationinitializer.MotoPreauthorizationInitializer
import com.braberix.api.operationinitializer.operationinitializer.MotoRefundInitializer
import com.braberix.api.operationinitializer.operationinitializer.MotoReversalInitializer
import com.braberix.api.operationinitializer.operationinitializer.MotoSaleInitializer
import com.braberix.api.operationinitializer.operationinitializer.PreAuthorizationCaptureInitializer
import com.braberix.api.operationinitializer.operationinitializer.PreAuthorizationIncreaseInitializer
import com.braberix.api.operationinitializer.operationinitializer.PreAuthorizationInitializer
import com.braberix.api.operationinitializer.operationinitializer.PreAuthorizationReversalInitializer
import com.braberix.api.operationinitializer.operationinitializer.RefundInitializer
import com.braberix.api.operationinitializer.operationinitializer.RefundReversalInitializer
import com.braberix.api.operationinitializer.operationinitializer.SaleOperationInitializer
import com.braberix.api.operationinitializer.operationinitializer.SaleReversalInitializer
import com.braberix.api.operationinitializer.operationinitializer.SetLogLevelInitializer
import com.braberix.api.operationinitializer.operationinitializer.SignatureResultCommandHandler
import com.braberix.api.operationinitializer.operationinitializer.TipAdjustmentInitializer
import com.braberix.api.operationinitializer.operationinitializer.TokenizeCardInitializer
import com.braberix.api.operationinitializer.operationinitializer.TokenizedOperationInitializer
import com.braberix.api.operationinitializer.operationinitializer.TokenizedSaleOperation
import com.braberix.api.operationinitializer.operationinitializer.TransactionReportInitializer
import com.braberix.api.operationinitializer.operationinitializer.UpdateInitializer
import com.braberix.api.operationinitializer.operationinitializer.datecs.DatecsSearchDevicesCommandHandler
import com.braberix.api.operationinitializer.operationinitializer.datecs.DatecsSetParameterInitializer
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.synceventhandling.SyncCommandBus
import com.braberix.api.shared.verifiers.DatecsAmountVerifier
import com.braberix.api.shared.verifiers.DatecsCurrencyVerifier
import com.braberix.api.shared.verifiers.OnlineAndroidAmountVerifier
import com.braberix.api.shared.verifiers.OnlineCurrencyVerifier

import kotlinx.coroutines.CoroutineScope

/**
 * Registers the handlers for operations run on a connected terminal. Sale, refund, both reversals,
 * tokenized operation and pre-authorization get both a Datecs amount verifier and a Datecs
 * currency verifier. Pre-authorization capture and increase and tip adjustment get only the amount
 * verifier. Pre-authorization reversal, card tokenizing, card PAN, update, log level, config
 * deletion and tokenized sale get no verifier. Every verifier is a new instance per handler, so no
 * two handlers share one. TipAdjustmentInitializer and DeferredTokenizationInitializer receive no
 * operation sender.
 */
fun SyncCommandBus.datecsSubscribeCommands(connectionManagerProvider: DatecsConnectionManagerProvider) {
    // Sender and connection manager are fetched once and shared by the handlers below
    val genericOperationSender = connectionManagerProvider.genericOperationSender
    // Only the connect and disconnect handlers receive the connection manager; the search handler
    // gets listDevicesAsync instead, and most others get the operation sender.
    val connectionManager = connectionManagerProvider.connectionManager
    // The with block makes the provider the receiver, so listDevicesAsync, passed to the search
    // handler, resolves to the provider's member. Inside it the local vals above still take
    // precedence over the provider's properties of the same name, because locals shadow receiver
    // members. The EMV configuration handler is the one place that reads genericOperationSender
    // from the provider again instead of using the local.
    with (connectionManagerProvider) {
        set(ConnectCommand::class, DatecsConnectCommandHandler(connectionManager))
        set(DisconnectCommand::class, DatecsDisconnectInitializer(connectionManager))
        set(SaleCommand::class, SaleOperationInitializer(DatecsAmountVerifier(), DatecsCurrencyVerifier(), genericOperationSender))
        set(RefundCommand::class, RefundInitializer(DatecsAmountVerifier(), DatecsCurrencyVerifier(), genericOperationSender))
        set(RefundReversalCommand::class, RefundReversalInitializer(DatecsAmountVerifier(), DatecsCurrencyVerifier(), genericOperationSender))
        set(SaleReversalCommand::class, SaleReversalInitializer(DatecsAmountVerifier(), DatecsCurrencyVerifier(), genericOperationSender))
        set(TokenizeCardCommand::class, TokenizeCardInitializer(genericOperationSender))
        set(TokenizedOperationCommand::class, TokenizedOperationInitializer(DatecsAmountVerifier(), DatecsCurrencyVerifier(),genericOperationSender))
        set(CardPanCommand::class, CardPanInitializer(genericOperationSender))
        set(TipAdjustmentCommand::class, TipAdjustmentInitializer(DatecsAmountVerifier()))

        set(DeferredTokenizationCommand::class, DeferredTokenizationInitializer())

        set(PreAuthorizationCommand ::class, PreAuthorizationInitializer(DatecsAmountVerifier(), DatecsCurrencyVerifier(), genericOperationSender))
        set(PreAuthorizationCaptureCommand ::class, PreAuthorizationCaptureInitializer(DatecsAmountVerifier(), genericOperationSender))
        set(PreAuthorizationReversalCommand ::class, PreAuthorizationReversalInitializer(genericOperationSender))
        set(PreAuthorizationIncreaseCommand ::class, PreAuthorizationIncreaseInitializer(DatecsAmountVerifier(), genericOperationSender))
        set(UpdateCommand::class, UpdateInitializer(genericOperationSender))
        set(SetLogLevelCommand::class, SetLogLevelInitializer(genericOperationSender))
        set(DeleteDeviceConfigCommand::class, DeleteDeviceConfigInitializer(genericOperationSender))
        set(TokenizedSaleCommand ::class, TokenizedSaleOperation(genericOperationSender))

        set(DatecsGetEmvConfigurationCommand::class, DatecsGetEmvConfigurationCommandHandler(connectionManagerProvider.genericOperationSender))
        set(SignatureResultCommand::class, SignatureResultCommandHandler(genericOperationSender))
        set(DatecsGetDeviceLogsCommand::class, DatecsGetDeviceLogsCommandHandler(genericOperationSender))
        set(SearchDevicesCommand::class, DatecsSearchDevicesCommandHandler(listDevicesAsync))
        set(SetParameterCommand::class, DatecsSetParameterInitializer(genericOperationSender))
    }
}

/**
 * Registers the card-not-present handlers, including the two automatic refund commands. Every
 * initializer gets the same cloud API key, the manager itself as this from the with block, and
 * fresh online amount and currency verifiers rather than the Datecs ones. Because the function is
 * an expression body over with, its value is whatever the last set call returns.
 */
fun SyncCommandBus.motoSubscribeCommands(moToTransactionsManager: MoToTransactionsManager, cloudApiKey: String) =
    with(moToTransactionsManager) {
        set(MotoSaleCommand::class, MotoSaleInitializer(cloudApiKey, this, OnlineAndroidAmountVerifier(), OnlineCurrencyVerifier()))
        set(MotoRefundCommand::class, MotoRefundInitializer(cloudApiKey, this, OnlineAndroidAmountVerifier(), OnlineCurrencyVerifier()))
        set(AutomaticRefundCommand::class, AutomaticRefundInitializer(cloudApiKey, this, OnlineAndroidAmountVerifier(), OnlineCurrencyVerifier()))
        set(AutomaticRefundWithAmountAndCurrency::class, AutomaticRefundWithAmountAndCurrencyInitializer(cloudApiKey, this, OnlineAndroidAmountVerifier(), OnlineCurrencyVerifier()))
        set(MotoReversalCommand::class, MotoReversalInitializer(cloudApiKey, this, OnlineAndroidAmountVerifier(), OnlineCurrencyVerifier()))
        set(MotoPreauthorizationCommand::class, MotoPreauthorizationInitializer(cloudApiKey, this, OnlineAndroidAmountVerifier(), OnlineCurrencyVerifier()))
    }

/**
 * Registers the report and status handlers, and both are handed the same caller-supplied scope.
 * The status handler takes the EventHandler singleton instead of a parameter, so it cannot be
 * given a different instance through this function.
 */
fun SyncCommandBus.subscribeInitializationCommands(queenHelper: QueenHelper, coroutineScope: CoroutineScope) {
    set(TransactionReportCommand::class, TransactionReportInitializer(queenHelper, coroutineScope))
    set(GetTransactionStatusCommand::class, GetTransactionStatusCommandHandler(EventHandler.instance, coroutineScope))

}
