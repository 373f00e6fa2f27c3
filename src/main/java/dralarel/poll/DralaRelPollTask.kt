/*
 * Polls the dralarel delivery platform for one shop. pollAll starts six scheduled pollers: one
 * checks service and open status, four fetch order lists by type, and one syncs orders.
 * pollOpenStatus alone writes the shared flags open and serviceAbnormal. The ongoing and
 * awaiting-acceptance pollers read open and return false while it is false. cancel stops
 * everything by cancelling the whole scope.
 */
package dralarel.poll

import com.fensaren.data.delivery.common.constant.Platform
import com.fensaren.data.delivery.go_food.DralaRelRepository
import com.fensaren.data.delivery.common.model.DeliveryPlatformStatusModel
import com.fensaren.data.delivery.go_food.model.OpenStatusModel
import com.fensaren.data.delivery.go_food.model.OrderType
import com.fensaren.project_common.model.BaseModel
import app.network2.ApiClient
import app.di4.ApiClients
import app.di4.TokenStateHolder
import app.delivery.token.DeliveryTokenStore
import app.events.ChannelHolder
import app.dralarel.api.DralaRelApi
import app.dralarel.api.DralaRelUserManager
import interceptor.DynamicUrlInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import app.logging.PlatformInterceptor
import app.network.HeaderInterceptor
import okhttp3.Interceptor
import task.CheckoutTask

/**
 * Dralarel 轮询任务。
 * [coroutineScope] 使用调用方传入的 [CoroutineScope]，若未指定则使用 `CoroutineScope(Dispatchers.Default)`。
 */
class DralaRelPollTask(
    override var shopId: String,
    override val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) : CheckoutTask {

    override val tasks = mutableListOf<Job>()

    /**
     * Built lazily, so the Retrofit client, its three interceptors and the base URL are set up on
     * first use, not when the task is constructed.
     */
    private val repository: DralaRelRepository by lazy {
        val interceptors = listOf<Interceptor>(
            DynamicUrlInterceptor(),
            HeaderInterceptor(),
            PlatformInterceptor(Platform.dralarel.name)
        )
        val api = ApiClient(ApiClients.getApiBaseUrl(), interceptors)
            .retrofit
            .create(DralaRelApi::class.java)
        DralaRelRepository(api)
    }

    /**
     * Starts false, so the ongoing and acceptance pollers return false until a status query
     * reports exactly "OPEN".
     */
    private var open = false
    /**
     * Set true when the platform status list reports "close". While it stays true, pollOpenStatus
     * forces open to false.
     */
    private var serviceAbnormal = false
    /**
     * Starting at 0 makes the first pass run the service check. It is updated only while service
     * is normal, so an abnormal state is rechecked on every pass.
     */
    private var lastCheckTime = 0L

    override val platformName: String get() = Platform.dralarel.name

    /**
     * Both the shared token state and the dralarel delivery token must be valid.
     */
    override fun isAvailable(): Boolean {
        return TokenStateHolder.isTokenValid() && DeliveryTokenStore.isValid(Platform.dralarel)
    }

    override fun pollAll() {
        pollOpenStatus()
        pollAcceptList()
        pollOnGoingList()
        pollUnfulfilledList()
        pollHistoryList()
        pollDetail()
    }

    /** 停止當前輪詢任務 */
    override fun cancel() {
        // Cancels the scope itself, including one passed in by the caller, so every job launched
        // in it stops and any later launch in it is cancelled at once.
        coroutineScope.cancel()
    }

    private fun pollDetail() {
        schedule(60_000L) {
            repository.querySyncOrderList(shopId)
            // side-effect only; no status check
            true
        }
    }

    private fun pollHistoryList() {
        schedule(60_000L) {
            repository.requestAndPushOrderList(
                shopId,
                orderType = OrderType.COMPLETED
            )
            true
        }
    }

    private fun pollOnGoingList() {
        schedule(40_000L) {
            if (!open) return@schedule false
            repository.requestAndPushOrderList(
                shopId,
                orderType = OrderType.ONGOING
            )
            true
        }
    }

    private fun pollOpenStatus() {
        schedule(60_000L) {
            // Example: lastCheckTime 0 always passes the test. After a normal check at time T, the
            // next check waits for the first pass after T + 300000 ms.
            if (System.currentTimeMillis() - lastCheckTime > 5 * 60_000L) {
                val r = repository.requestBaseResult()
                if (r.isSuccess) {
                    val listMultipleModel = (r.getOrNull() as BaseModel<DeliveryPlatformStatusModel>).data
                    val list = listMultipleModel?.items?.filter { it.platform == Platform.dralarel.name }
                    // Every matching item emits an event, and the last item decides
                    // serviceAbnormal.
                    list?.forEach { delivery ->
                        if (delivery.status == "close") {
                            serviceAbnormal = true
                            val event = "event_platform_service_status_abnormal"
                            ChannelHolder.channel.emit(event)
                        } else {
                            serviceAbnormal = false
                            val event = "event_platform_service_status_normal"
                            ChannelHolder.channel.emit(event)
                        }
                    }
                }
                if (!serviceAbnormal) lastCheckTime = System.currentTimeMillis()
            }
            if (serviceAbnormal) {
                open = false
                return@schedule true
            }

            // A failed query returns early and keeps the previous open value.
            val r = repository.queryOpenStatus()
            if (!r.isSuccess) return@schedule true
            // A null status or any value other than "OPEN" gives false.
            open = (r.getOrNull() as OpenStatusModel).open_status?.status == "OPEN"
            true
        }
    }

    private fun pollAcceptList() {
        // The token is read once, when pollAll runs. If it is empty, no acceptance poller is
        // scheduled.
        if (DralaRelUserManager.getAccessTokenInBlocking().isEmpty()) return
        schedule(30_000L) {
            if (!open) return@schedule false
            repository.requestAndPushOrderList(
                shopId,
                orderType = OrderType.AWAITING_ACCEPTANCE
            )
            true
        }
    }

    /**
     * Unlike the ongoing and acceptance pollers, this one does not check open.
     */
    private fun pollUnfulfilledList() {
        schedule(30_000L) {
            repository.requestAndPushOrderList(
                shopId, orderType = OrderType.UNFULFILLED
            )
            true
        }
    }
}
