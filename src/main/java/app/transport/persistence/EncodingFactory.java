/*
 * Provides the default ComposableCache from EventStoreConstants through FactoryChecks.checkNotNull
 * with a fixed message. create returns the single instance held by InstanceHolder.
 */
package app.transport.persistence;

import app.factory.Factory;
import app.factory.FactoryChecks;

public final class EncodingFactory implements Factory<ComposableCache> {
  public static ComposableCache provideEncoding() {
    return FactoryChecks.checkNotNull(EventStoreConstants.getEncoding(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ComposableCache get() {
    return provideEncoding();
  }

  public static EncodingFactory create() {
    return InstanceHolder.getInstance();
  }

  public static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first initialized, so there is one instance per class loader.
     */
    public static final EncodingFactory INSTANCE = new EncodingFactory();

    public static EncodingFactory getInstance() {
      return INSTANCE;
    }
  }
}
