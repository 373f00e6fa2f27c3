/*
 * Declares one method that injects dependencies into a ProductDetailStatisticsReportActivity.
 */
package app.report.injection;

import com.fensaren.phone_report.top_product_statistics_report.activity.ProductDetailStatisticsReportActivity;

public interface ProductDetailStatisticsReportInjector {
    void inject(ProductDetailStatisticsReportActivity activity);
}
