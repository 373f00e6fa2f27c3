/*
 * Builds the new report view model tag by passing NewReportViewModelClassName's string through
 * ProvisionChecks.checkNotNullProvided and returning the result.
 */
package app.report.viewmodel_names;

import app.binding.BindingFactory;
import app.inject.ProvisionChecks;

public final class NewReportViewModelTag implements BindingFactory {
    public static String getTag() {
        return ProvisionChecks.checkNotNullProvided(NewReportViewModelClassName.getClassName());
    }
}
