package com.fensaren.project_common.net

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.checkout.OfflinePayApi
import app.delivery.DeliveryApi
import app.di4.ApiClients
import app.printer.api.PrinterApi
import app.shop.ShopService
import app.websocket.WebSocketClient
import bartab.api.JalleTix
import com.fensaren.data.login.repository.LoginRepository
import com.fensaren.data.order.model.OrderModel
import com.fensaren.data.order.model.confirm.ExtraParamsModel
import com.fensaren.data.order.model.confirm.OrderCreateDishModel
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.export_db.DatabaseModule
import com.fensaren.phone_login.password.view_model.LoginViewModel
import com.fensaren.talmero.websocket.model.WebSocketEventModel
import com.google.firebase.provider.FirebaseInitProvider
import kotlinx.coroutines.runBlocking
import order.api.OrderApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import server.StandIn
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The app's API clients and its WebSocket client, pointed by the setting at the server stand-in:
 * staff log in (the login screen's view model up to login_success) and are refused with a wrong
 * password or PIN; an order placed comes back in the unpaid order list and its live event reaches
 * the app; the printer settings (a map body) are uploaded. The class has a sandbox of its own
 * (instrumentedPackages), so the clients are built against this stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = ["server"])
class ApiClient2Test {
    private val context: Context = server.let { ApplicationProvider.getApplicationContext() }

    init {
        // Robolectric creates no content provider of the manifest: Firebase's starts FirebaseApp
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.fensaren.phone_app.firebaseinitprovider")
    }
    private val retrofit = ApiClient2.primaryRetrofit
    private val loginRepository = LoginRepository(retrofit.create(app.user.api.UserApi::class.java), context)
    private val userRepository = UserRepository(context, retrofit.create(app.network.user.UserApi::class.java))
    private val shopRepository =
        ShopRepository(context, retrofit.create(ShopService::class.java), retrofit.create(OfflinePayApi::class.java))

    private fun loginWith(username: String, password: String): String? {
        val viewModel = LoginViewModel(loginRepository, userRepository, shopRepository)
        viewModel.setUsername(username)
        viewModel.setPassword(password)
        viewModel.login()
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.eventFlow.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel.eventFlow.value?.event
    }

    @Test
    fun staffLogInWithPasswordOrPinAndWrongOnesAreRefused() = runBlocking {
        assertEquals("incorrect_account", loginWith("maria", "maria321"))
        assertEquals("login_success", loginWith("maria", "maria123"))
        val user = loginRepository.login("maria", "maria123", "mobile").getOrThrow().user
        assertEquals("s1" to "Maria", user.shopId to user.nickname)
        assertTrue("login" in user.permissions.orEmpty())

        assertEquals("Wei", loginRepository.loginWithPin("3333", "s2", "mobile").getOrThrow().user.nickname)
        assertTrue(loginRepository.loginWithPin("3333", "s1", "mobile").isFailure)
    }

    @Test
    fun placedOrderComesBackInTheUnpaidListAndItsEventIsPushed() = runBlocking {
        val user = loginRepository.login("maria", "maria123", "mobile").getOrThrow()
        val subscribed = CountDownLatch(1)
        val events = mutableListOf<WebSocketEventModel>()
        val pushed = CountDownLatch(1)
        WebSocketClient(user.user.userId, user.token).setCallback(object : WebSocketClient.WebSocketCallback {
            override fun onSubscribed() = subscribed.countDown()
            override fun onDisconnected(reason: String, reconnect: Boolean) {}
            override fun onEvent(event: WebSocketEventModel) {
                events += event
                pushed.countDown()
            }
        })
        assertTrue(subscribed.await(10, TimeUnit.SECONDS))

        val orderApi = retrofit.create(OrderApi::class.java)
        val orders = OrderRepository(orderApi, retrofit.create(JalleTix::class.java), retrofit.create(DeliveryApi::class.java))
        val chickenRiceWithEgg = OrderCreateDishModel(emptyList(), listOf(ExtraParamsModel("o1", mutableListOf("v1"))), "d2", "k2", 2, "")
        val created = orders.createOrder("s1", listOf(chickenRiceWithEgg), "in-store", tableId = "t2").getOrThrow() as OrderCreateResultModel

        val unpaid: OrderModel = orderApi.queryParentOrders(mapOf("shop_id" to "s1", "statuses" to listOf("UNPAID"))).data!!
        val order = unpaid.items!!.single { it.order_id == created.order_id }
        assertEquals(2 * (980L + 150L), order.total_price)
        assertEquals("2", order.table_num)

        assertTrue(pushed.await(10, TimeUnit.SECONDS))
        assertEquals("OrderPin:NewOrder:DineIn" to created.order_id, events[0].msg_type to events[0].biz_id)
    }

    @Test
    fun printerSettingsUploadReachesTheServer() = runBlocking {
        val database = DatabaseModule().provideDatabase(context)
        val printers = PrinterRepository(DatabaseModule().provideDishDao(database),
            ApiClients.retrofit.create(PrinterApi::class.java), DatabaseModule().providePrinterDao(database))
        assertTrue(printers.uploadPrinterSettings("s1", listOf(mapOf("name" to "Front")), "{}", "pos").getOrThrow())
    }

    private companion object {
        /** One stand-in for the class's sandbox, whose API clients are built once. */
        val server: StandIn by lazy { StandIn().start().also { it.pointApp() } }
    }
}
