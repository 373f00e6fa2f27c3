/*
 * Provides the fixed event store name from EventStoreConstants, checked by
 * FactoryChecks.checkNotNull on every get. create returns the single instance held by
 * InstanceHolder.
 */
package app.transport.persistence;

import app.factory.Factory;
import app.factory.FactoryChecks;

public final class StoreNameFactory implements Factory<String> {
  public static String provideStoreName() {
    return FactoryChecks.checkNotNull(EventStoreConstants.getStoreName(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return provideStoreName();
  }

  public static StoreNameFactory create() {
    return InstanceHolder.getInstance();
  }

  public static final class InstanceHolder {
    public static final StoreNameFactory INSTANCE = new StoreNameFactory();

    public static StoreNameFactory getInstance() {
      return INSTANCE;
    }
  }
}
