/*
 * Creates a new UserApi Retrofit proxy from ApiClients.retrofit on each call.
 */
package app.data

import app.di4.ApiClients
import app.user.api.UserApi

/**
 * 数据服务聚合
 * - 功能：通过ApiClients创建数据层接口服务
 */
class DataServices {
    fun getDataModule(): UserApi = ApiClients.retrofit.create(UserApi::class.java)
}
