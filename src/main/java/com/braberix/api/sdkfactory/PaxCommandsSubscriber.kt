/*
 * Fills a SyncCommandBus with the PAX terminal's command handlers. Each handler is keyed by the
 * command class it serves, so the bus can route a command object to the handler that the
 * SdkComponent provides. There are two tables, one for online processing and one for SAF
 * processing, and the caller picks one per bus. Each provider is called once at registration time,
 * so the component must already be built. Connect, disconnect, stop-transaction and printing use
 * the same providers in both tables, while SaleCommand maps to a different initializer in each.
 */
package com.braberix.api.sdkfactory

import com.braberix.api.di.pax.SdkComponent
import com.braberix.api.operationinitializer.commands.CardPanCommand
import com.braberix.api.operationinitializer.commands.ConnectCommand
import com.braberix.api.operationinitializer.commands.DeferredTokenizationCommand
import com.braberix.api.operationinitializer.commands.DeleteDeviceConfigCommand
import com.braberix.api.operationinitializer.commands.DeleteStoredTransactionCommand
import com.braberix.api.operationinitializer.commands.DisconnectCommand
import com.braberix.api.operationinitializer.commands.ForwardStoredTransactionsCommand
import com.braberix.api.operationinitializer.commands.GetSafTransactionStatusCommand
import com.braberix.api.operationinitializer.commands.GetTransactionListCommand
import com.braberix.api.operationinitializer.commands.PreAuthorizationCaptureCommand
import com.braberix.api.operationinitializer.commands.PreAuthorizationCommand
import com.braberix.api.operationinitializer.commands.PreAuthorizationIncreaseCommand
import com.braberix.api.operationinitializer.commands.PreAuthorizationReversalCommand
import com.braberix.api.operationinitializer.commands.PrintingOperationInitializer
import com.braberix.api.operationinitializer.commands.RefundCommand
import com.braberix.api.operationinitializer.commands.RefundReversalCommand
import com.braberix.api.operationinitializer.commands.SaleCommand
import com.braberix.api.operationinitializer.commands.SaleReversalCommand
import com.braberix.api.operationinitializer.commands.SearchDevicesCommand
import com.braberix.api.operationinitializer.commands.SetLogLevelCommand
import com.braberix.api.operationinitializer.commands.SignatureResultCommand
import com.braberix.api.operationinitializer.commands.StopCurrentTransactionCommand
import com.braberix.api.operationinitializer.commands.TipAdjustmentCommand
import com.braberix.api.operationinitializer.commands.TokenizeCardCommand
import com.braberix.api.operationinitializer.commands.TokenizedOperationCommand
import com.braberix.api.operationinitializer.commands.TokenizedSaleCommand
import com.braberix.api.operationinitializer.commands.UpdateCommand
import com.braberix.api.shared.synceventhandling.SyncCommandBus

/**
 * Registers the full online command set: sales, refunds and their reversals, tokenization, the
 * pre-authorization commands, tip adjustment, updates, log level, device config deletion,
 * signature results and device search. Commands registered only in the SAF table, such as
 * ForwardStoredTransactionsCommand or GetTransactionListCommand, get no handler on an online bus.
 */
internal fun SyncCommandBus.paxSubscribeOnlineCommands(sdkComponent: SdkComponent) {
    set(ConnectCommand::class, sdkComponent.paxConnectCommandHandler())
    set(DisconnectCommand::class, sdkComponent.paxDisconnectInitializer())
    set(SaleCommand::class, sdkComponent.saleOperationInitializer())
    set(RefundCommand::class, sdkComponent.refundInitializer())
    set(RefundReversalCommand::class, sdkComponent.refundReversalInitializer())
    set(SaleReversalCommand::class, sdkComponent.saleReversalInitializer())
    set(TokenizeCardCommand::class, sdkComponent.tokenizeCardInitializer())
    set(TokenizedOperationCommand::class, sdkComponent.tokenizedOperationInitializer())
    set(CardPanCommand::class, sdkComponent.cardPanInitializer())
    set(TipAdjustmentCommand::class, sdkComponent.tipAdjustmentInitializer())
    set(DeferredTokenizationCommand::class, sdkComponent.deferredTokenizationInitializer())
    set(PreAuthorizationCommand::class, sdkComponent.preAuthorizationInitializer())
    set(PreAuthorizationCaptureCommand::class, sdkComponent.preAuthorizationCaptureInitializer())
    set(PreAuthorizationReversalCommand::class, sdkComponent.preAuthorizationReversalInitializer())
    set(PreAuthorizationIncreaseCommand::class, sdkComponent.preAuthorizationIncreaseInitializer())
    set(UpdateCommand::class, sdkComponent.updateInitializer())
    set(SetLogLevelCommand::class, sdkComponent.setLogLevelInitializer())
    set(DeleteDeviceConfigCommand::class, sdkComponent.deleteDeviceConfigInitializer())
    set(TokenizedSaleCommand::class, sdkComponent.tokenizedSaleOperation())
    set(SignatureResultCommand::class, sdkComponent.signatureResultCommandHandler())
    set(SearchDevicesCommand::class, sdkComponent.paxSearchDevicesCommandHandler())
    set(StopCurrentTransactionCommand::class, sdkComponent.paxStopTransactionCommandHandler())
    set(PrintingOperationInitializer::class, sdkComponent.paxPrintingInitializer())
}

/**
 * Registers the reduced SAF command set. SaleCommand goes to safSaleOperationInitializer instead
 * of the online sale initializer, and the stored-transaction commands (forward, list, delete,
 * status) appear only here. Refunds, reversals, tokenization and pre-authorization commands are
 * not registered, so a SAF bus has no handler for them.
 */
internal fun SyncCommandBus.paxSubscribeSafCommands(sdkComponent: SdkComponent) {
    set(ConnectCommand::class, sdkComponent.paxConnectCommandHandler())
    set(DisconnectCommand::class, sdkComponent.paxDisconnectInitializer())
    set(SaleCommand::class, sdkComponent.safSaleOperationInitializer())
    set(StopCurrentTransactionCommand::class, sdkComponent.paxStopTransactionCommandHandler())
    set(ForwardStoredTransactionsCommand::class, sdkComponent.forwardStoredTransactionsCommandHandler())
    set(GetTransactionListCommand::class, sdkComponent.getTransactionListCommandHandler())
    set(DeleteStoredTransactionCommand::class, sdkComponent.deleteStoredTransactionHandler())
    set(PrintingOperationInitializer::class, sdkComponent.paxPrintingInitializer())
    set(GetSafTransactionStatusCommand::class, sdkComponent.getSafTransactionStatusCommandHandler())
}
