/*
 * Static factory that builds a ViewModelFactories.ViewModelFactoryBuilder, passing the key set and
 * ComposableCache straight to its constructor with no checks.
 */
package app.viewmodel_factory;

import binding.BindingFactory;

import viewmodel.ComposableCache;

import java.util.Set;

public final class ViewModelFactoryBuilderCreator implements BindingFactory {
  public static ViewModelFactories.ViewModelFactoryBuilder newInstance(Set<String> keys,
      ComposableCache factoryProvider) {
    return new ViewModelFactories.ViewModelFactoryBuilder(keys, factoryProvider);
  }
}
