/*
 * Wraps the stored keyProvider as a java.util.function.Function, forwarding each apply call to
 * ConfigurationsApiKeyProviderImpl.applyMapper with that provider and the argument. andThen and
 * compose use the default implementations supplied by Function$_CC.
 */
package com.braberix.api.di;

import aj.l_2;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class ApiKeyFunction implements Function {
  public final l_2 keyProvider;

  public ApiKeyFunction(l_2 keyProvider) {
    this.keyProvider = keyProvider;
  }

  public Function andThen(Function function) {
    return Function$_CC.$default$andThen(this, function);
  }

  @Override
  public final Object apply(Object obj) {
    return ConfigurationsApiKeyProviderImpl.applyMapper(this.keyProvider, obj);
  }

  public Function compose(Function function) {
    return Function$_CC.$default$compose(this, function);
  }
}
