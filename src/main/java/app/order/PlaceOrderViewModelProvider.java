/*
 * Returns PlaceOrderViewModelName's class name after checkNotNullProvided, which throws
 * NullPointerException if given null.
 */
package app.order;

import app.inject.Preconditions;
import provider.ValueProvider;

public final class PlaceOrderViewModelProvider implements ValueProvider {
    public static String getCheckedPlaceOrderViewModelClassName() {
        return Preconditions.checkNotNullProvided(PlaceOrderViewModelName.getPlaceOrderViewModelClassName());
    }
}
