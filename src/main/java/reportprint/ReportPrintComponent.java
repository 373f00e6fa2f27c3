/*
 * Injection contract that Hilt_ReportPrintActivity calls on its component to fill a ReportPrintActivity.
 */
package reportprint;

import com.fensaren.phone_report.report_print.activity.ReportPrintActivity;

public interface ReportPrintComponent {
    void inject(ReportPrintActivity activity);
}
