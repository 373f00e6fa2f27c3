/*
 * Builds PartialApprovalAsyncEventListener objects from a single stored CardDetailsUpdater source.
 * create() wraps the source, and get() reads it and forwards the value to newInstance().
 */
package com.braberix.api.paymentsdk.response.application.responseusecase;

import com.braberix.api.paymentsdk.response.application.CardDetailsUpdater;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PartialApprovalAsyncEventListener_Factory implements Factory<PartialApprovalAsyncEventListener> {
  private final Provider<CardDetailsUpdater> cardDetailsUpdaterProvider;

  private PartialApprovalAsyncEventListener_Factory(
      Provider<CardDetailsUpdater> cardDetailsUpdaterProvider) {
    this.cardDetailsUpdaterProvider = cardDetailsUpdaterProvider;
  }

  @Override
  public PartialApprovalAsyncEventListener get() {
    // The source is read on every call, so each listener gets whatever updater the source returns
    // at that time.
    return newInstance(cardDetailsUpdaterProvider.get());
  }

  public static PartialApprovalAsyncEventListener_Factory create(
      Provider<CardDetailsUpdater> cardDetailsUpdaterProvider) {
    return new PartialApprovalAsyncEventListener_Factory(cardDetailsUpdaterProvider);
  }

  /**
   * Can be used directly when a CardDetailsUpdater is already available, without any stored
   * source.
   */
  public static PartialApprovalAsyncEventListener newInstance(
      CardDetailsUpdater cardDetailsUpdater) {
    return new PartialApprovalAsyncEventListener(cardDetailsUpdater);
  }
}
