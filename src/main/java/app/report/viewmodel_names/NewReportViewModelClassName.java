/*
 * Supplies the fully qualified new report view model class name as a fixed string.
 */
package app.report.viewmodel_names;

public final class NewReportViewModelClassName {
    public static String getClassName() {
        return "com.fensaren.phone_report.main_report.view_model.NewReportViewModel";
    }
}
