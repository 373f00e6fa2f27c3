/*
 * Holds the fully qualified class name of the top-product statistics view model as a constant.
 */
package app.report.statistics;

public final class TopProductStatisticsNames {
    public static String getClassName() {
        return "com.fensaren.phone_report.top_product_statistics_report.view_model.TopProductStatisticsReportViewModel";
    }
}
