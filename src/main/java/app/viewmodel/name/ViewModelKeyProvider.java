package app.viewmodel.name;

import app.inject.Preconditions;
import app.provider.Provider;

/**
 * Supplies the same fixed class name string on every get().
 */
public final class ViewModelKeyProvider implements Provider<String> {
  public static String getClassName() {
    return Preconditions.checkNotNullProvided(CallServiceViewModelName.getClassName());
  }

  @Override
  public String get() {
    return getClassName();
  }
}
