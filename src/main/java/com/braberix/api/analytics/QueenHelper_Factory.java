package com.braberix.api.analytics;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a QueenHelper from the database that dbProvider returns on each get call; newInstance
 * builds one directly from a database the caller passes.
 */
public final class QueenHelper_Factory implements Factory<QueenHelper> {
  private final Provider<QueenDatabase> dbProvider;

  private QueenHelper_Factory(Provider<QueenDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public QueenHelper get() {
    // dbProvider.get() is called once for each helper, so whether helpers share a database depends
    // on what dbProvider returns.
    return newInstance(dbProvider.get());
  }

  public static QueenHelper_Factory create(Provider<QueenDatabase> dbProvider) {
    return new QueenHelper_Factory(dbProvider);
  }

  public static QueenHelper newInstance(QueenDatabase db) {
    return new QueenHelper(db);
  }
}
