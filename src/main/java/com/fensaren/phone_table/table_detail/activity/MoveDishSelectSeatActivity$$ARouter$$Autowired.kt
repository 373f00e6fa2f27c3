/*
 * Fills a MoveDishSelectSeatActivity's seat list, prepared seat and select type from its launch
 * intent when inject is given that activity.
 */
package com.fensaren.phone_table.table_detail.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import e0.ARouter

public class `MoveDishSelectSeatActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    (target as MoveDishSelectSeatActivity).apply {
      this.seatList = intent.getSerializableExtra("seat_list") as
          java.util.ArrayList<com.fensaren.talmero.table.model.ChooseSeatItemModel>?
      this.prepareSeat = intent.getSerializableExtra("prepare_seat") as
          com.fensaren.talmero.table.model.ChooseSeatItemModel?
      this.selectType = if (intent.extras == null) this.selectType else intent.extras!!.getString("select_type", this.selectType)
    }
  }
}
