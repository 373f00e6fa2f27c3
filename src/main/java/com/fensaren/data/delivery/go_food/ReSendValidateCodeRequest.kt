package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.DralaRelBaseModel
import com.fensaren.data.delivery.go_food.model.DralaRelValidateModel

/**
 * 重新发送验证码
 */
internal suspend fun DralaRelRepository.reSendValidateCode(
    params: Map<String, Any>,
): DralaRelBaseModel<DralaRelValidateModel> =
    dralaRelApi.retryOtp(params)
