package app.di.util;

/** Supplies an instance of a generated component. */
public interface ComponentSupplier<T> {
  /** Returns an instance of the generated component. */
  T generatedComponent();
}
