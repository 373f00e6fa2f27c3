package app.di.util;

import java.util.Objects;

public final class Preconditions {
  /**
   * The message is formatted only when the check fails, so passing checks cost no formatting.
   */
  public static void checkState(boolean expression, String messagePattern, Object... args) {
    if (!expression) {
      throw new IllegalStateException(String.format(messagePattern, args));
    }
  }

  /**
   * Checks that the provided object is not null.
   *
   * @param object The raw object.
   * @return Returns unchanged given object for chaining purposes.
   */
  public static <T> T checkNotNull(final T object) {
    return Objects.requireNonNull(object);
  }

  /**
   * Checks that the provided object is not null.
   *
   * @param object The raw object.
   * @param errorMessage The error message to use when the object is null.
   * @return Returns the provided object for chaining purposes.
   */
  public static <T> T checkNotNull(final T object, final String errorMessage) {
    return Objects.requireNonNull(object, errorMessage);
  }
}
