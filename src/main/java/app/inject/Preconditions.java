/*
 * Static null checks. The first two throw NullPointerException, the second with a fixed message,
 * while checkBuilderRequirement throws IllegalStateException carrying the class's canonical name.
 */
package app.inject;

import java.util.Objects;

public final class Preconditions {
    public static <T> T checkNotNull(T reference) {
        return Objects.requireNonNull(reference);
    }

    public static <T> T checkNotNullProvided(T reference) {
        return Objects.requireNonNull(reference, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static <T> void checkBuilderRequirement(T reference, Class<T> clazz) {
        if (reference == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }
}
