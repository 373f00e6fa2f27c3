/*
 * Builds TokenizedContactlessAuthorizationResponseRetrofitListener objects from nine stored
 * suppliers, one for each listener constructor argument. A caller first gets the factory through
 * create(), which only keeps the supplier references. Each later get() asks every supplier for a
 * value, in the order of the listener constructor's parameters, and passes the nine values to
 * newInstance(), which calls that constructor. newInstance() can also be used on its own when the
 * caller already holds the dependencies. The only state is the supplier references, which never
 * change after construction.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit;

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError;
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus;
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.TokenizedAuthorizationResponseMapper;
import com.braberix.api.paymentsdk.transaction.TransactionData;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusAuthorizationLostServerResponseRetrieverImpl;
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class TokenizedContactlessAuthorizationResponseRetrofitListener_Factory implements Factory<TokenizedContactlessAuthorizationResponseRetrofitListener> {
  /**
   * Supplies the authorization flavour of the lost-server-response retriever. The sibling payment
   * factory puts ViscusPaymentLostServerResponseRetrieverImpl in this slot, and together with the
   * response mapper type this is where the two factories differ.
   */
  private final Provider<ViscusAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

  private final Provider<TransactionData> transactionDataProvider;

  private final Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

  private final Provider<GenericErrorFromViscus> errorFromViscusProvider;

  private final Provider<GenericTransactionOnFailure> transactionOnFailureProvider;

  private final Provider<TokenizedAuthorizationResponseMapper> responseMapperProvider;

  private final Provider<FailedResponseMapper> failedResponseMapperProvider;

  private final Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Private, so create() is the only way to build the factory. The references are stored without
   * null checks, so a null supplier is accepted here and only fails with a NullPointerException
   * once get() calls it.
   */
  private TokenizedContactlessAuthorizationResponseRetrofitListener_Factory(
      Provider<ViscusAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<GenericErrorFromViscus> errorFromViscusProvider,
      Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
      Provider<TokenizedAuthorizationResponseMapper> responseMapperProvider,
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
   * Static entry point that wraps the private constructor. No supplier's get() runs here, so
   * nothing is requested from the dependencies until this factory's get() is called.
   */
  public static TokenizedContactlessAuthorizationResponseRetrofitListener_Factory create(
      Provider<ViscusAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<GenericErrorFromViscus> errorFromViscusProvider,
      Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
      Provider<TokenizedAuthorizationResponseMapper> responseMapperProvider,
      Provider<FailedResponseMapper> failedResponseMapperProvider,
      Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new TokenizedContactlessAuthorizationResponseRetrofitListener_Factory(lostServerResponseRetrieverProvider, transactionDataProvider, uniqueMessageIdRetrieverProvider, errorFromViscusProvider, transactionOnFailureProvider, responseMapperProvider, failedResponseMapperProvider, commonTransactionStatusServiceErrorProvider, coroutineScopeProvider);
  }

  /**
   * Builds one listener straight from ready values and skips the suppliers. The argument order
   * must match the listener constructor's parameter order exactly.
   */
  public static TokenizedContactlessAuthorizationResponseRetrofitListener newInstance(
      ViscusAuthorizationLostServerResponseRetrieverImpl lostServerResponseRetriever,
      TransactionData transactionData, UniqueMessageIdRetriever uniqueMessageIdRetriever,
      GenericErrorFromViscus errorFromViscus,
      GenericTransactionOnFailure transactionOnFailure,
      TokenizedAuthorizationResponseMapper responseMapper,
      FailedResponseMapper failedResponseMapper,
      CommonTransactionStatusServiceError commonTransactionStatusServiceError,
      CoroutineScope coroutineScope) {
    return new TokenizedContactlessAuthorizationResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, responseMapper, failedResponseMapper, commonTransactionStatusServiceError, coroutineScope);
  }

  @Override
  public TokenizedContactlessAuthorizationResponseRetrofitListener get() {
    // Every call asks all nine suppliers again and constructs a new listener, so two get() calls
    // never return the same listener object. Whether the dependencies inside the listeners are
    // shared depends on what each supplier returns. Java evaluates the arguments left to right, so
    // if one supplier throws, the suppliers after it are not asked and no listener is built.
    return newInstance(lostServerResponseRetrieverProvider.get(), transactionDataProvider.get(), uniqueMessageIdRetrieverProvider.get(), errorFromViscusProvider.get(), transactionOnFailureProvider.get(), responseMapperProvider.get(), failedResponseMapperProvider.get(), commonTransactionStatusServiceErrorProvider.get(), coroutineScopeProvider.get());
  }
}
