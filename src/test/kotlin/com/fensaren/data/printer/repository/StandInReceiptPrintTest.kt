package com.fensaren.data.printer.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.delivery.DeliveryApi
import app.printer.api.PrinterApi
import bartab.api.JalleTix
import com.fensaren.data.login.repository.LoginRepository
import com.fensaren.data.order.model.confirm.OrderCreateDishModel
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.export_db.DatabaseModule
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.project_common.net.ApiClient2
import com.google.firebase.provider.FirebaseInitProvider
import kotlinx.coroutines.runBlocking
import order.api.OrderApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import server.StandIn
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket

/**
 * An order receipt printed by template: the print data of a placed order and the shop's receipt template come from the
 * server stand-in, and the filled receipt reaches a LAN printer.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = ["server"])
class StandInReceiptPrintTest {
    private val context: Context = server.let { ApplicationProvider.getApplicationContext() }

    init {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.fensaren.phone_app.firebaseinitprovider")
    }
    private val retrofit = ApiClient2.primaryRetrofit

    @Test
    fun orderReceiptIsFilledFromTheServerAndPrinted() = runBlocking {
        LoginRepository(retrofit.create(app.user.api.UserApi::class.java), context).login("maria", "maria123", "mobile").getOrThrow()
        val orders = OrderRepository(retrofit.create(OrderApi::class.java), retrofit.create(JalleTix::class.java), retrofit.create(DeliveryApi::class.java))
        val beefNoodles = OrderCreateDishModel(emptyList(), emptyList(), "d1", "k1", 2, "")
        val created = orders.createOrder("s1", listOf(beefNoodles), "in-store", tableId = "t2").getOrThrow() as OrderCreateResultModel
        val database = DatabaseModule().provideDatabase(context)
        val printers = PrinterRepository(
            DatabaseModule().provideDishDao(database), retrofit.create(PrinterApi::class.java), DatabaseModule().providePrinterDao(database)
        )

        ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1")).use { lan ->
            lan.soTimeout = 20_000
            var error: String? = null
            printers.printReceiptTemplate(
                shopId = "s1", orderId = created.order_id.orEmpty(), receiptType = "order",
                printer = PrinterEntity(sn = "127.0.0.1").apply { printer_type = "lan" }, onError = { error = it }
            )
            assertEquals(null, error)
            val received = ByteArrayOutputStream()
            lan.accept().use { socket ->
                socket.soTimeout = 5_000
                val buffer = ByteArray(1024)
                while (!String(received.toByteArray(), Charsets.UTF_8).contains("USD 25.00")) {
                    val n = socket.getInputStream().read(buffer)
                    if (n < 0) break
                    received.write(buffer, 0, n)
                }
            }
            val text = String(received.toByteArray(), Charsets.UTF_8)
            assertTrue(text.contains("Order ${created.order_id}"))
            assertTrue(text.contains("Table 2"))
            assertTrue(text.contains("Beef Noodles"))
            assertTrue(text.contains("x2"))
            // no remark was given, so the note rows are left out
            assertFalse(text.contains("Note:"))
        }
    }

    private companion object {
        val server: StandIn by lazy { StandIn().start().also { it.pointApp() } }
    }
}
