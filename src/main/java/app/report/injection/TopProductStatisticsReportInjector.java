/*
 * Declares one method that injects dependencies into a TopProductStatisticsReportActivity.
 */
package app.report.injection;

import com.fensaren.phone_report.top_product_statistics_report.activity.TopProductStatisticsReportActivity;

public interface TopProductStatisticsReportInjector {
    void inject(TopProductStatisticsReportActivity activity);
}
