/*
 * Provides SchemaManager's schema version through EventStoreConstants. get boxes the int as an
 * Integer, and create returns the single instance held by InstanceHolder.
 */
package app.transport.persistence;

import app.factory.Factory;

public final class SchemaVersionFactory implements Factory<Integer> {
  public static int provideSchemaVersion() {
    return EventStoreConstants.getSchemaVersion();
  }

  @Override
  public Integer get() {
    return provideSchemaVersion();
  }

  public static SchemaVersionFactory create() {
    return InstanceHolder.getInstance();
  }

  public static final class InstanceHolder {
    public static final SchemaVersionFactory INSTANCE = new SchemaVersionFactory();

    public static SchemaVersionFactory getInstance() {
      return INSTANCE;
    }
  }
}
