/*
 * Static source of store settings: a fixed store name, the Context's package name, the default
 * ComposableCache and SchemaManager's schema version.
 */
package app.transport.persistence;

import android.content.Context;

public abstract class EventStoreConstants {

  public static String getStoreName() {
    return "com.google.android.datatransport.events";
  }

  public static String getPackageName(Context context) {
    return context.getPackageName();
  }

  public static ComposableCache getEncoding() {
    return ComposableCache.DEFAULT;
  }

  public static int getSchemaVersion() {
    return SchemaManager.SCHEMA_VERSION;
  }
}
