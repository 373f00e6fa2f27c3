/*
 * Provides the app package name as a String, taking the Context from an injected provider and
 * passing getPackageName through FactoryChecks.checkNotNull with a fixed message.
 */
package app.transport.persistence;

import android.content.Context;

import app.factory.Factory;
import app.factory.FactoryChecks;
import app.provider.Provider;

public final class PackageNameFactory implements Factory<String> {
  public final Provider<Context> contextProvider;

  public PackageNameFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static String providePackageName(Context context) {
    return FactoryChecks.checkNotNull(EventStoreConstants.getPackageName(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    // The Context is fetched from the provider on every get, not cached.
    return providePackageName(contextProvider.get());
  }

  public static PackageNameFactory create(Provider<Context> contextProvider) {
    return new PackageNameFactory(contextProvider);
  }
}
