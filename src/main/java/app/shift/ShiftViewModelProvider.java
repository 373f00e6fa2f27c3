/*
 * Returns ShiftViewModelName's class name after checkNotNullProvided, which throws
 * NullPointerException on null.
 */
package app.shift;

import app.inject.Preconditions;
import provider.ValueProvider;

public final class ShiftViewModelProvider implements ValueProvider {
    public static String getCheckedShiftViewModelClassName() {
        return Preconditions.checkNotNullProvided(ShiftViewModelName.getShiftViewModelClassName());
    }
}
