/*
 * Supplies a ClassParser by calling provideClassParser() on the CloudApiServiceModule stored by
 * create(). get() delegates to the static provideClassParser(), which can also be called with any
 * module instance.
 */
package com.braberix.api.di;

import com.braberix.api.shared.ClassParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudApiServiceModule_ProvideClassParserFactory implements Factory<ClassParser> {
  private final CloudApiServiceModule module;

  private CloudApiServiceModule_ProvideClassParserFactory(CloudApiServiceModule module) {
    this.module = module;
  }

  @Override
  public ClassParser get() {
    return provideClassParser(module);
  }

  public static CloudApiServiceModule_ProvideClassParserFactory create(
      CloudApiServiceModule module) {
    return new CloudApiServiceModule_ProvideClassParserFactory(module);
  }

  public static ClassParser provideClassParser(CloudApiServiceModule instance) {
    // Throws a NullPointerException if the module method returns null, so an injected ClassParser
    // is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideClassParser());
  }
}
