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

import ng.c;
import ng.g;

import xl.o0_2;

public final class TokenizedContactlessAuthorizationResponseRetrofitListener_Factory implements c<TokenizedContactlessAuthorizationResponseRetrofitListener> {
  /**
   * Supplies the authorization flavour of the lost-server-response retriever. The sibling payment
   * factory puts ViscusPaymentLostServerResponseRetrieverImpl in this slot, and together with the
   * response mapper type this is where the two factories differ.
   */
  private final g<ViscusAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

  private final g<TransactionData> transactionDataProvider;

  private final g<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

  private final g<GenericErrorFromViscus> errorFromViscusProvider;

  private final g<GenericTransactionOnFailure> transactionOnFailureProvider;

  private final g<TokenizedAuthorizationResponseMapper> responseMapperProvider;

  private final g<FailedResponseMapper> failedResponseMapperProvider;

  private final g<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

  private final g<o0_2> coroutineScopeProvider;

  /**
   * Private, so create() is the only way to build the factory. The references are stored without
   * null checks, so a null supplier is accepted here and only fails with a NullPointerException
   * once get() calls it.
   */
  private TokenizedContactlessAuthorizationResponseRetrofitListener_Factory(
      g<ViscusAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      g<TransactionData> transactionDataProvider,
      g<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      g<GenericErrorFromViscus> errorFromViscusProvider,
      g<GenericTransactionOnFailure> transactionOnFailureProvider,
      g<TokenizedAuthorizationResponseMapper> responseMapperProvider,
      g<FailedResponseMapper> failedResponseMapperProvider,
      g<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
      g<o0_2> coroutineScopeProvider) {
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
      g<ViscusAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      g<TransactionData> transactionDataProvider,
      g<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      g<GenericErrorFromViscus> errorFromViscusProvider,
      g<GenericTransactionOnFailure> transactionOnFailureProvider,
      g<TokenizedAuthorizationResponseMapper> responseMapperProvider,
      g<FailedResponseMapper> failedResponseMapperProvider,
      g<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
      g<o0_2> coroutineScopeProvider) {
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
      o0_2 coroutineScope) {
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
