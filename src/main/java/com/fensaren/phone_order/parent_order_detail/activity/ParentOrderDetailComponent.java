/*
 * Injection method the base activity reaches by casting its generated component.
 */
package com.fensaren.phone_order.parent_order_detail.activity;

public interface ParentOrderDetailComponent {
    void inject(ParentOrderDetailActivity object);
}
