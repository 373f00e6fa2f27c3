package app.brinorex;

import binding.BindingFactory;
import inject.Preconditions;

public final class PrinterTypeListViewModelKey implements BindingFactory {
    /** Returns the view model's class name, null-checked. */
    public static String getKey() {
        // The key is exactly the class name string, so the two classes must change together.
        return Preconditions.checkNotNullProvided(PrinterTypeListViewModelName.getClassName());
    }
}
