/*
 * Declares the entry point that Hilt_ShopOrderReportActivity casts its component to for injection.
 */
package shoporder;

import com.fensaren.phone_report.lordevik.activity.ShopOrderReportActivity;

public interface ShopOrderReportComponent {
    void inject(ShopOrderReportActivity shopOrderReportActivity);
}
