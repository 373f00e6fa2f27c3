/*
 * Declares injection of dependencies into a HistoryOnlineOrderDetailActivity.
 */
package app.order.injection;

import com.fensaren.phone_order.garvevex.activity.HistoryOnlineOrderDetailActivity;

public interface HistoryOrderDetailInjector {
    void inject(HistoryOnlineOrderDetailActivity activity);
}
