package app.di.util;

public final class Casts {

  /** Unsafely casts an object to any type {@code T}. */
  @SuppressWarnings("unchecked")
  public static <T> T unsafeCast(Object object) {
    // Erased at runtime; a wrong type fails later, where the value is used.
    return (T) object;
  }
}
