/*
 * Builds PerformSecondAcAsyncEventListener objects from two stored sources, CardDetailsUpdater and
 * TsiUpdater. create() keeps the sources in a new factory. Each get() reads both and hands them to
 * newInstance(), which calls the listener constructor.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase;

import com.braberix.api.paymentsdk.response.application.CardDetailsUpdater;
import com.braberix.api.paymentsdk.response.application.TsiUpdater;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PerformSecondAcAsyncEventListener_Factory implements Factory<PerformSecondAcAsyncEventListener> {
  private final Provider<CardDetailsUpdater> cardDetailsUpdaterProvider;

  private final Provider<TsiUpdater> tsiUpdaterProvider;

  private PerformSecondAcAsyncEventListener_Factory(
      Provider<CardDetailsUpdater> cardDetailsUpdaterProvider, Provider<TsiUpdater> tsiUpdaterProvider) {
    this.cardDetailsUpdaterProvider = cardDetailsUpdaterProvider;
    this.tsiUpdaterProvider = tsiUpdaterProvider;
  }

  @Override
  public PerformSecondAcAsyncEventListener get() {
    // The card details source is read before the TSI source, and both are read again on every
    // call. Nothing is cached, so each listener has its own fresh pair of values.
    return newInstance(cardDetailsUpdaterProvider.get(), tsiUpdaterProvider.get());
  }

  public static PerformSecondAcAsyncEventListener_Factory create(
      Provider<CardDetailsUpdater> cardDetailsUpdaterProvider, Provider<TsiUpdater> tsiUpdaterProvider) {
    return new PerformSecondAcAsyncEventListener_Factory(cardDetailsUpdaterProvider, tsiUpdaterProvider);
  }

  /**
   * The parameter order matches the listener constructor, card details updater first and TSI
   * updater second. Swapping the order here would need the same change in get().
   */
  public static PerformSecondAcAsyncEventListener newInstance(
      CardDetailsUpdater cardDetailsUpdater, TsiUpdater tsiUpdater) {
    return new PerformSecondAcAsyncEventListener(cardDetailsUpdater, tsiUpdater);
  }
}
