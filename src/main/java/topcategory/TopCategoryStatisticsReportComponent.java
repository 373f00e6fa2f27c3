/*
 * Declares the entry point that Hilt_TopCategoryStatisticsReportActivity casts its component to for injection.
 */
package topcategory;

import com.fensaren.phone_report.telrizo.activity.TopCategoryStatisticsReportActivity;

public interface TopCategoryStatisticsReportComponent {
    void inject(TopCategoryStatisticsReportActivity topCategoryStatisticsReportActivity);
}
