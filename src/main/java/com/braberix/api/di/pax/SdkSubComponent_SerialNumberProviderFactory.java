/*
 * Supplies a String serial number from serialNumberProvider on the held SdkSubComponent. An empty
 * string passes the null check unchanged, while a null value causes
 * Preconditions.checkNotNullFromProvides to throw.
 */
package com.braberix.api.di.pax;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkSubComponent_SerialNumberProviderFactory implements Factory<String> {
  private final SdkSubComponent module;

  private SdkSubComponent_SerialNumberProviderFactory(SdkSubComponent module) {
    this.module = module;
  }

  @Override
  public String get() {
    return serialNumberProvider(module);
  }

  public static SdkSubComponent_SerialNumberProviderFactory create(SdkSubComponent module) {
    return new SdkSubComponent_SerialNumberProviderFactory(module);
  }

  public static String serialNumberProvider(SdkSubComponent instance) {
    return Preconditions.checkNotNullFromProvides(instance.serialNumberProvider());
  }
}
