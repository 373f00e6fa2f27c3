/*
 * Builds the setting view model tag by passing SettingViewModelClassName's string through
 * ProvisionChecks.checkNotNullProvided and returning the result.
 */
package app.manage.viewmodel_names;

import app.binding.BindingFactory;
import app.inject.ProvisionChecks;

public final class SettingViewModelTag implements BindingFactory {
    public static String getTag() {
        return ProvisionChecks.checkNotNullProvided(SettingViewModelClassName.getClassName());
    }
}
