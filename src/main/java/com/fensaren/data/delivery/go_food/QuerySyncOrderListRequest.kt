package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.OrderListPushModel
import com.fensaren.project_common.model.BaseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 查询/同步 订单列表数据
 */
internal suspend fun DralaRelRepository.querySyncOrderListRequest(
    params: Map<String, Any>,
): BaseModel<OrderListPushModel> = withContext(Dispatchers.IO) { dralaRelApi.queryUpdateList(params) }
