/*
 * Supplies CallServiceViewModelName's class name string, passed through
 * Preconditions.checkNotNullProvided on each get.
 */
package app.viewmodel.name;

import app.inject.Preconditions;
import dagger.internal.Factory;

public final class ViewModelKeyProvider implements Factory<String> {
  public static String getClassName() {
    return Preconditions.checkNotNullProvided(CallServiceViewModelName.getClassName());
  }

  @Override
  public String get() {
    return getClassName();
  }
}
