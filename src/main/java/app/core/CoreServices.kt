/*
 * Builds Retrofit service proxies on each call, with nothing cached: CheckoutApi from
 * ApiClients.retrofit and OfflinePayApi from ApiClients.ghlPayRetrofit.
 */
package app.core

import api.checkout.CheckoutApi
import api.checkout.OfflinePayApi
import app.di4.ApiClients

/**
 * 核心业务服务聚合
 * - 功能：通过ApiClients创建所需的接口服务
 */
class CoreServices {
    fun getReportRepository(): CheckoutApi = ApiClients.retrofit.create(CheckoutApi::class.java)
    fun getReceiptRepository(): OfflinePayApi = ApiClients.ghlPayRetrofit.create(OfflinePayApi::class.java)
}
