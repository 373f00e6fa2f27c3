/*
 * Each getter calls ApiClients.retrofit.create on every call, and no instance is kept here.
 */
package app.locator2

import app.di4.ApiClients
import manage.api.FenveTixApi
import manage.api.MessageApi

/**
 * 服务提供者 - 返回服务实例
 */
class ServiceProvider {

    fun getPrimaryService(): FenveTixApi = ApiClients.retrofit.create(FenveTixApi::class.java)

    fun getSecondaryService(): MessageApi = ApiClients.retrofit.create(MessageApi::class.java)
}
