/*
 * Holds a fully qualified view model class name in a mutable static field.
 */
package app.report.names;

public abstract class ReportSendEmailViewModelRef {

    public static String className = "com.fensaren.phone_report.email.view_model.ReportSendEmailViewModel";
}
