/*
 * Declares a single callback that receives the sub-order detail activity.
 */
package app.suborder.detail;

import com.fensaren.phone_order.fenveno.activity.SubOrderDetailActivity;

public interface SubOrderDetailView {
    void onSubOrderDetail(SubOrderDetailActivity subOrderDetailActivity);
}
