/*
 * Supplies the expected PIN length from ResponseModule as a String. get() calls the static
 * provideExpectedPinLength, which passes the module's value through Preconditions.checkNotNullFromProvides.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResponseModule_ProvideExpectedPinLengthFactory implements Factory<String> {
  private final ResponseModule module;

  private ResponseModule_ProvideExpectedPinLengthFactory(ResponseModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideExpectedPinLength(module);
  }

  public static ResponseModule_ProvideExpectedPinLengthFactory create(ResponseModule module) {
    return new ResponseModule_ProvideExpectedPinLengthFactory(module);
  }

  /**
   * The value is typed String here, unlike the int PIN timeout supplied by the neighbouring
   * factory.
   */
  public static String provideExpectedPinLength(ResponseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideExpectedPinLength());
  }
}
