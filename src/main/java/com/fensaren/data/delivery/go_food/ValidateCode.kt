/*
 * Requests a login validation code with the given parameters; there is no dispatcher switch, so it
 * runs in the caller's context.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.DralaRelBaseModel
import com.fensaren.data.delivery.go_food.model.DralaRelValidateModel

//获取验证码 登录
suspend fun DralaRelRepository.sendValidateCode(params: Map<String, Any?>): DralaRelBaseModel<DralaRelValidateModel> {
    return dralaRelApi.requestLogin(params)
}
