package app.core

import checkout.api.CheckoutApi
import checkout.api.OfflinePayApi
import app.di4.ApiClients

/**
 * 核心业务服务聚合
 * - 功能：通过ApiClients创建所需的接口服务
 */
class CoreServices {
    /**
     * The report service is built on the primary Retrofit client.
     */
    fun getReportRepository(): CheckoutApi = ApiClients.getRetrofit().create(CheckoutApi::class.java)
    /**
     * OfflinePayApi uses the secondary Retrofit client instead.
     */
    fun getReceiptRepository(): OfflinePayApi = ApiClients.getSecondaryRetrofit().create(OfflinePayApi::class.java)
}
