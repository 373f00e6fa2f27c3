/*
 * Supplies MagstripePreAuthorizationResponseRetrofitListener instances. Obtaining the factory
 * through create only records nine providers. Each get call then resolves them all and routes the
 * values through newInstance into the listener constructor. The magstripe-specific slots are
 * ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl and
 * MagstripePreAuthorizationResponseMapper. The remaining seven slots use the same types as the
 * contactless authorization and EMV pre-authorization factories. The factory keeps only its final
 * provider fields, so get can be called any number of times and each call yields a separate
 * listener.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit;

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError;
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus;
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.MagstripePreAuthorizationResponseMapper;
import com.braberix.api.paymentsdk.transaction.TransactionData;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl;
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Mirrors the EMV pre-authorization factory slot for slot, differing only in the retriever and
 * mapper provider types.
 */
public final class MagstripePreAuthorizationResponseRetrofitListener_Factory implements Factory<MagstripePreAuthorizationResponseRetrofitListener> {
  /**
   * Typed to the magstripe retriever, which keeps an EMV or authorization retriever provider from
   * being passed here by mistake.
   */
  private final Provider<ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

  private final Provider<TransactionData> transactionDataProvider;

  private final Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

  private final Provider<GenericErrorFromViscus> errorFromViscusProvider;

  private final Provider<GenericTransactionOnFailure> transactionOnFailureProvider;

  /**
   * The magstripe response mapper provider; failure responses go through the separate
   * FailedResponseMapper provider below.
   */
  private final Provider<MagstripePreAuthorizationResponseMapper> responseMapperProvider;

  private final Provider<FailedResponseMapper> failedResponseMapperProvider;

  private final Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Private, so instances come only from create. Nothing is validated, so a null provider is kept
   * until get tries to call it and throws a NullPointerException.
   */
  private MagstripePreAuthorizationResponseRetrofitListener_Factory(
      Provider<ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<GenericErrorFromViscus> errorFromViscusProvider,
      Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
      Provider<MagstripePreAuthorizationResponseMapper> responseMapperProvider,
      Provider<FailedResponseMapper> failedResponseMapperProvider,
      Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.lostServerResponseRetrieverProvider = lostServerResponseRetrieverProvider;
    this.transactionDataProvider = transactionDataProvider;
    this.uniqueMessageIdRetrieverProvider = uniqueMessageIdRetrieverProvider;
    this.errorFromViscusProvider = errorFromViscusProvider;
    this.transactionOnFailureProvider = transactionOnFailureProvider;
    this.responseMapperProvider = responseMapperProvider;
    this.failedResponseMapperProvider = failedResponseMapperProvider;
    this.commonTransactionStatusServiceErrorProvider = commonTransactionStatusServiceErrorProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  /**
   * Resolves every provider anew on each call; whether the returned objects are shared between
   * listeners is up to the providers.
   */
  @Override
  public MagstripePreAuthorizationResponseRetrofitListener get() {
    // Left-to-right argument evaluation means the providers are called in field order. If any
    // throws, the later providers are skipped and no listener is returned. Distinct parameter
    // types turn an out-of-order argument into a compile error.
    return newInstance(lostServerResponseRetrieverProvider.get(), transactionDataProvider.get(), uniqueMessageIdRetrieverProvider.get(), errorFromViscusProvider.get(), transactionOnFailureProvider.get(), responseMapperProvider.get(), failedResponseMapperProvider.get(), commonTransactionStatusServiceErrorProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * Stores the providers in a new factory and defers all resolution to get.
   */
  public static MagstripePreAuthorizationResponseRetrofitListener_Factory create(
      Provider<ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<GenericErrorFromViscus> errorFromViscusProvider,
      Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
      Provider<MagstripePreAuthorizationResponseMapper> responseMapperProvider,
      Provider<FailedResponseMapper> failedResponseMapperProvider,
      Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new MagstripePreAuthorizationResponseRetrofitListener_Factory(lostServerResponseRetrieverProvider, transactionDataProvider, uniqueMessageIdRetrieverProvider, errorFromViscusProvider, transactionOnFailureProvider, responseMapperProvider, failedResponseMapperProvider, commonTransactionStatusServiceErrorProvider, coroutineScopeProvider);
  }

  /**
   * Builds the listener from already-resolved dependencies. get uses this same method, so there is
   * a single construction path to change.
   */
  public static MagstripePreAuthorizationResponseRetrofitListener newInstance(
      ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl lostServerResponseRetriever,
      TransactionData transactionData, UniqueMessageIdRetriever uniqueMessageIdRetriever,
      GenericErrorFromViscus errorFromViscus, GenericTransactionOnFailure transactionOnFailure,
      MagstripePreAuthorizationResponseMapper responseMapper,
      FailedResponseMapper failedResponseMapper,
      CommonTransactionStatusServiceError commonTransactionStatusServiceError,
      CoroutineScope coroutineScope) {
    // Forwards all nine values as received, in the same order and unchecked, to the listener
    // constructor.
    return new MagstripePreAuthorizationResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, responseMapper, failedResponseMapper, commonTransactionStatusServiceError, coroutineScope);
  }
}
