package app.valririo;

import binding.BindingFactory;
import inject.Preconditions;

public final class CallServiceNotificationViewModelKey implements BindingFactory {
    /** Returns the view model's class name, null-checked. */
    public static String getKey() {
        // The key is exactly the class name string, so this file and its Name class must always
        // change together.
        return Preconditions.checkNotNullProvided(CallServiceNotificationViewModelName.getClassName());
    }
}
