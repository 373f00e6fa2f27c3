/*
 * Copies the sub order id and parent order status from the launch extras of the target activity
 * into its fields. Inject must be given a SubOrderDetailActivity, or the cast fails.
 */
package com.fensaren.phone_order.fenveno.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills the @Autowired fields of the activity from its launch intent extras.
class `SubOrderDetailActivity$$ARouter$$Autowired` : ISyringe {
  private lateinit var serializationService: SerializationService

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as SubOrderDetailActivity
    // When the extras bundle is null or lacks the key, the field keeps its current value; for
    // example, extras holding only parent_order_status leave subOrderId unchanged.
    substitute.subOrderId = substitute.intent.extras?.getString("sub_order_id", substitute.subOrderId)?: substitute.subOrderId
    substitute.parentOrderStatus = substitute.intent.extras?.getString("parent_order_status", substitute.parentOrderStatus)?: substitute.parentOrderStatus
  }
}
