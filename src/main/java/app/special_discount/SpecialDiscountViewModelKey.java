package app.special_discount;

import binding.BindingFactory;
import inject.Preconditions;

public final class SpecialDiscountViewModelKey implements BindingFactory {
    /** Returns the view model's class name, null-checked. */
    public static String getKey() {
        // The key is exactly the class name string, so the two classes must change together.
        return Preconditions.checkNotNullProvided(SpecialDiscountViewModelName.getClassName());
    }
}
