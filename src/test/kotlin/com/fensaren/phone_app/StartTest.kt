package com.fensaren.phone_app

import app.delivery.DeliveryApi
import bartab.api.JalleTix
import com.fensaren.data.order.model.confirm.OrderCreateDishModel
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.phone_app.main.activity.MainActivity
import com.fensaren.phone_login.R
import com.fensaren.phone_login.password.activity.LoginActivity
import com.fensaren.project_common.net.RetrofitClients
import kotlinx.coroutines.runBlocking
import order.api.OrderApi
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import server.StandIn

/**
 * The app's start as a phone runs it: the LAUNCHER (the splash) opens the login screen, the shop
 * owner logs in there, and the main screen's order list shows the shop's open order.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class StartTest {
    private val server = StandIn().start().also { it.pointApp() }

    @After
    fun stop() = server.stop()

    @Test
    fun splashLeadsToLoginAndTheOwnerReachesTheShopsOrders() {
        val run = AppRun()
        // an open order of the shop, placed from another device
        val retrofit = RetrofitClients.primaryRetrofit
        val orders = OrderRepository(retrofit.create(OrderApi::class.java), retrofit.create(JalleTix::class.java), retrofit.create(DeliveryApi::class.java))
        val beefNoodles = OrderCreateDishModel(emptyList(), emptyList(), "d1", "k1", 1, "")
        runBlocking { orders.createOrder("s1", listOf(beefNoodles), "in-store", tableId = "t1").getOrThrow() }

        assertTrue(run.launch())
        run.follow()
        assertTrue(run.activity is LoginActivity)
        val texts = run.texts()
        listOf(R.string.login_user_name, R.string.login_password, R.string.login_button_text)
            .forEach { assertTrue(run.activity.getString(it) in texts) }

        run.logIn("owner@harbour.test", "owner123")
        run.follow()
        assertTrue(run.activity is MainActivity)
        // its row in the unpaid order list: the amount still to pay (Beef Noodles, 12.50)
        assertTrue(run.texts().joinToString("\n"), run.texts().any { it.contains("12.50") })
    }
}
