/*
 * Provides the TerminalType reported by terminalTypeProvider on the SdkSubComponent given to
 * create(). Each get() calls the module again. A null result makes
 * Preconditions.checkNotNullFromProvides throw rather than reach consumers.
 */
package com.braberix.api.di.pax;

import com.braberix.api.shared.TerminalType;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkSubComponent_TerminalTypeProviderFactory implements Factory<TerminalType> {
  private final SdkSubComponent module;

  private SdkSubComponent_TerminalTypeProviderFactory(SdkSubComponent module) {
    this.module = module;
  }

  @Override
  public TerminalType get() {
    return terminalTypeProvider(module);
  }

  public static SdkSubComponent_TerminalTypeProviderFactory create(SdkSubComponent module) {
    return new SdkSubComponent_TerminalTypeProviderFactory(module);
  }

  public static TerminalType terminalTypeProvider(SdkSubComponent instance) {
    return Preconditions.checkNotNullFromProvides(instance.terminalTypeProvider());
  }
}
