/*
 * Builds EnterPinScaResponseUseCase objects from three stored sources: AID, EnterPin and
 * CardDetailsUpdater. create() keeps the sources in a new factory. Each get() reads all three and
 * passes them, in constructor order, to newInstance().
 */
package com.braberix.api.paymentsdk.response.application.responseusecase;

import com.braberix.api.paymentsdk.emv.pax.pinprompt.EnterPin;
import com.braberix.api.paymentsdk.response.application.CardDetailsUpdater;
import com.braberix.api.shared.tlv.AID;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EnterPinScaResponseUseCase_Factory implements Factory<EnterPinScaResponseUseCase> {
  private final Provider<AID> aidProvider;

  private final Provider<EnterPin> enterPinProvider;

  private final Provider<CardDetailsUpdater> cardDetailsUpdaterProvider;

  private EnterPinScaResponseUseCase_Factory(Provider<AID> aidProvider,
      Provider<EnterPin> enterPinProvider, Provider<CardDetailsUpdater> cardDetailsUpdaterProvider) {
    this.aidProvider = aidProvider;
    this.enterPinProvider = enterPinProvider;
    this.cardDetailsUpdaterProvider = cardDetailsUpdaterProvider;
  }

  @Override
  public EnterPinScaResponseUseCase get() {
    // The sources are read left to right, AID, then EnterPin, then CardDetailsUpdater, and are
    // read again on every call. If one of them throws, no use case is built.
    return newInstance(aidProvider.get(), enterPinProvider.get(), cardDetailsUpdaterProvider.get());
  }

  public static EnterPinScaResponseUseCase_Factory create(Provider<AID> aidProvider,
      Provider<EnterPin> enterPinProvider, Provider<CardDetailsUpdater> cardDetailsUpdaterProvider) {
    return new EnterPinScaResponseUseCase_Factory(aidProvider, enterPinProvider, cardDetailsUpdaterProvider);
  }

  /**
   * The argument order must match the use case constructor. A maintainer reordering either one has
   * to change get() to match.
   */
  public static EnterPinScaResponseUseCase newInstance(AID aid, EnterPin enterPin,
      CardDetailsUpdater cardDetailsUpdater) {
    return new EnterPinScaResponseUseCase(aid, enterPin, cardDetailsUpdater);
  }
}
