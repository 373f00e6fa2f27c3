/*
 * Fetches the user config model without a dispatcher switch, so it runs in the caller's context.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.UserConfigModel

//获取用户信息
suspend fun DralaRelRepository.userConfig(): UserConfigModel {
    return dralaRelApi.getUserConfig()
}
