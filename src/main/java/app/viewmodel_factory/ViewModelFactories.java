/*
 * Builds ViewModelProvider.Factory instances for activities and fragments by looking up a
 * ViewModelFactoryBuilder through an entry point on the given owner. The builder holds a key set
 * and a ComposableCache. It takes default arguments from the activity's intent extras or the
 * fragment's arguments. It then passes the owner, those arguments, the keys, the cache and the
 * supplied fallback factory to HiltViewModelFactory, which produces the resulting factory.
 */
package app.viewmodel_factory;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import entrypoints.EntryPointAccess;

import util.Preconditions;

import viewmodel.ComposableCache;

import java.util.Set;

/**
 * Utility class to return a {@link ViewModelProvider.Factory} that can then be used to instantiate {@link ViewModel}s that use dependency
 * injection.
 */
public final class ViewModelFactories {

  /** Returns a {@link ViewModelProvider.Factory} for the given {@link ComponentActivity}. */
  public static ViewModelProvider.Factory activityFactory(
      ComponentActivity activity, ViewModelProvider.Factory factory) {
    // EntryPointAccess resolves the builder from the activity, and the same activity then serves
    // as the saved-state owner for the created factory.
    return EntryPointAccess.get(activity, ActivityEntryPoint.class).builder().createForActivity(activity, factory);
  }

  /** Returns a {@link ViewModelProvider.Factory} for the given {@link Fragment}. */
  public static ViewModelProvider.Factory fragmentFactory(
      Fragment fragment, ViewModelProvider.Factory factory) {
    return EntryPointAccess.get(fragment, FragmentEntryPoint.class).builder().createForFragment(fragment, factory);
  }

  public interface ActivityEntryPoint {
    ViewModelFactoryBuilder builder();
  }

  public interface FragmentEntryPoint {
    ViewModelFactoryBuilder builder();
  }

  public static final class ViewModelFactoryBuilder {

    /**
     * Stored exactly as given, not copied, and passed unchanged to every HiltViewModelFactory this
     * builder creates, together with factoryProvider.
     */
    public final Set<String> keys;
    public final ComposableCache factoryProvider;

    public ViewModelFactoryBuilder(Set<String> keys, ComposableCache factoryProvider) {
      this.keys = keys;
      this.factoryProvider = factoryProvider;
    }

    public ViewModelProvider.Factory createForActivity(
        ComponentActivity activity, ViewModelProvider.Factory factory) {
      // getIntent may return null, so args fall back to null in that case; this is allowed because
      // create marks its Bundle parameter @Nullable.
      Bundle args = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
      return create(activity, args, factory);
    }

    public ViewModelProvider.Factory createForFragment(
        Fragment fragment, ViewModelProvider.Factory factory) {
      return create(fragment, fragment.getArguments(), factory);
    }

    public final ViewModelProvider.Factory create(
        SavedStateRegistryOwner owner,
        @Nullable Bundle bundle,
        ViewModelProvider.Factory factory) {
      // checkNotNull rejects a null fallback factory here, before HiltViewModelFactory is
      // constructed, so both the activity and fragment paths fail at this point.
      return new HiltViewModelFactory(
          owner, bundle, keys, Preconditions.checkNotNull(factory), factoryProvider);
    }
  }
}
