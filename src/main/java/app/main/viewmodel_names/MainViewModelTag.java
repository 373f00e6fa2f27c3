/*
 * Builds the main view model tag by passing MainViewModelClassName's string through
 * ProvisionChecks.checkNotNullProvided and returning the result.
 */
package app.main.viewmodel_names;

import app.binding.BindingFactory;
import app.inject.ProvisionChecks;

public final class MainViewModelTag implements BindingFactory {
    public static String getTag() {
        return ProvisionChecks.checkNotNullProvided(MainViewModelClassName.getClassName());
    }
}
