/*
 * Holds the same class name as ReportSendEmailViewModelRef in its own mutable static field.
 */
package app.report.names;

public abstract class ReportSendEmailViewModelRefCopy {

    public static String className = "com.fensaren.phone_report.email.view_model.ReportSendEmailViewModel";
}
