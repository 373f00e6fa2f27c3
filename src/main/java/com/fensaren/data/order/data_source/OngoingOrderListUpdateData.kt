/*
 * Carries a nullable third-party ongoing order count model as update data.
 */
package com.fensaren.data.order.data_source

import com.fensaren.data.order.model.ThirdPartyOngoingOrderCountModel

data class OngoingOrderListUpdateData(
  val thirdPartyOngoingOrderCountModel: ThirdPartyOngoingOrderCountModel?,
)
