/*
 * Copies the launch extras of a MoveDishSelectDishActivity into its fields once inject is handed
 * that activity; a target of any other type makes the cast throw.
 */
package com.fensaren.phone_table.table_detail.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import e0.ARouter

public class `MoveDishSelectDishActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    (target as MoveDishSelectDishActivity).apply {
      // Missing extras leave both fields null, because the casts are to nullable types.
      this.seatList = intent.getSerializableExtra("seat_list") as
          java.util.ArrayList<com.fensaren.talmero.table.model.ChooseSeatItemModel>?
      this.seat = intent.getSerializableExtra("seat") as
          com.fensaren.talmero.table.model.ChooseSeatItemModel?
    }
  }
}
