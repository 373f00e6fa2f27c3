/*
 * Fills a KitchenSelectDishPrintActivity's dishItems from the serializable "dishItems" extra of
 * its launching intent when ARouter calls inject on it.
 */
package com.fensaren.talmero.printer.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.fensaren.data.order.model.detail.DishItem

class `KitchenSelectDishPrintActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = `object` as KitchenSelectDishPrintActivity
    // A missing extra leaves dishItems null, while an extra of another type throws
    // ClassCastException here.
    substitute.dishItems = substitute.intent.getSerializableExtra("dishItems") as ArrayList<DishItem>?
  }
}
