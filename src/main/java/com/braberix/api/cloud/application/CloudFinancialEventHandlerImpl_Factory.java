/*
 * Builds CloudFinancialEventHandlerImpl objects from four providers: screen utilities, the power
 * manager, the current-transaction handler and the SDK events register. The factory can only be
 * obtained through create, which stores the providers. Each get call then asks every provider for
 * a value and passes the four results to newInstance, which calls the constructor. newInstance can
 * also be called directly when the dependencies are already at hand, skipping the providers.
 */
package com.braberix.api.cloud.application;

import android.os.PowerManager;

import com.braberix.api.cloud.domain.CurrentTransactionHandler;
import com.braberix.api.cloud.domain.SdkEventsRegister;
import com.braberix.api.shared.ScreenUtils;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CloudFinancialEventHandlerImpl_Factory implements Factory<CloudFinancialEventHandlerImpl> {
  private final Provider<ScreenUtils> screenUtilsProvider;

  private final Provider<PowerManager> pmProvider;

  private final Provider<CurrentTransactionHandler> currentTransactionHandlerProvider;

  private final Provider<SdkEventsRegister> sdkEventsRegisterProvider;

  /**
   * Private, so create is the only way in; the providers are kept as given and are not resolved
   * until get runs.
   */
  private CloudFinancialEventHandlerImpl_Factory(Provider<ScreenUtils> screenUtilsProvider,
      Provider<PowerManager> pmProvider,
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider,
      Provider<SdkEventsRegister> sdkEventsRegisterProvider) {
    this.screenUtilsProvider = screenUtilsProvider;
    this.pmProvider = pmProvider;
    this.currentTransactionHandlerProvider = currentTransactionHandlerProvider;
    this.sdkEventsRegisterProvider = sdkEventsRegisterProvider;
  }

  @Override
  public CloudFinancialEventHandlerImpl get() {
    // Every call builds a new handler from values fetched at this moment, in constructor order.
    return newInstance(screenUtilsProvider.get(), pmProvider.get(), currentTransactionHandlerProvider.get(), sdkEventsRegisterProvider.get());
  }

  public static CloudFinancialEventHandlerImpl_Factory create(
      Provider<ScreenUtils> screenUtilsProvider, Provider<PowerManager> pmProvider,
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider,
      Provider<SdkEventsRegister> sdkEventsRegisterProvider) {
    return new CloudFinancialEventHandlerImpl_Factory(screenUtilsProvider, pmProvider, currentTransactionHandlerProvider, sdkEventsRegisterProvider);
  }

  public static CloudFinancialEventHandlerImpl newInstance(ScreenUtils screenUtils,
      PowerManager pm, CurrentTransactionHandler currentTransactionHandler,
      SdkEventsRegister sdkEventsRegister) {
    return new CloudFinancialEventHandlerImpl(screenUtils, pm, currentTransactionHandler, sdkEventsRegister);
  }
}
