/*
 * Produces PusherTransactionAckSender objects for a Dagger graph: create stores four providers,
 * and get resolves the operation, a uuid string, a Boolean flag and the request sender, then hands
 * them to newInstance for a fresh sender per call.
 */
package com.braberix.api.cloud.infrastructure.pusher;

import com.braberix.api.shared.operations.Operations;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PusherTransactionAckSender_Factory implements Factory<PusherTransactionAckSender> {
  private final Provider<Operations> operationProvider;

  private final Provider<String> uuidProvider;

  /**
   * Boxed here but unboxed to the boolean parameter of newInstance inside get, so a provider that
   * returns null makes get throw NullPointerException.
   */
  private final Provider<Boolean> isRequestApiRequestProvider;

  private final Provider<PusherApiRequestSender> pusherApiRequestSenderProvider;

  private PusherTransactionAckSender_Factory(Provider<Operations> operationProvider,
      Provider<String> uuidProvider, Provider<Boolean> isRequestApiRequestProvider,
      Provider<PusherApiRequestSender> pusherApiRequestSenderProvider) {
    this.operationProvider = operationProvider;
    this.uuidProvider = uuidProvider;
    this.isRequestApiRequestProvider = isRequestApiRequestProvider;
    this.pusherApiRequestSenderProvider = pusherApiRequestSenderProvider;
  }

  @Override
  public PusherTransactionAckSender get() {
    return newInstance(operationProvider.get(), uuidProvider.get(), isRequestApiRequestProvider.get(), pusherApiRequestSenderProvider.get());
  }

  public static PusherTransactionAckSender_Factory create(
      Provider<Operations> operationProvider, Provider<String> uuidProvider,
      Provider<Boolean> isRequestApiRequestProvider,
      Provider<PusherApiRequestSender> pusherApiRequestSenderProvider) {
    return new PusherTransactionAckSender_Factory(operationProvider, uuidProvider, isRequestApiRequestProvider, pusherApiRequestSenderProvider);
  }

  /**
   * Takes a primitive boolean, so direct callers cannot pass null for isRequestApiRequest; the
   * four values go to the constructor in the order they arrive.
   */
  public static PusherTransactionAckSender newInstance(Operations operation, String uuid,
      boolean isRequestApiRequest, PusherApiRequestSender pusherApiRequestSender) {
    return new PusherTransactionAckSender(operation, uuid, isRequestApiRequest, pusherApiRequestSender);
  }
}
