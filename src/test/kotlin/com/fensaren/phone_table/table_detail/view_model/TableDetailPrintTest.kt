package com.fensaren.phone_table.table_detail.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.order.model.confirm.OrderCreateDishModel
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.data.settle
import com.fensaren.export_db.DatabaseModule
import com.fensaren.export_db.entity.KitchenSetting
import com.fensaren.export_db.entity.OrderSetting
import com.fensaren.export_db.entity.PrintProductScope
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.export_db.entity.PrinterSetting
import com.fensaren.export_db.entity.ReceiptSetting
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.StandIn
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

/**
 * Printing from the table detail screen to the shop's LAN printer, against the server stand-in: the order receipt, and
 * the kitchen ticket of the dishes chosen for the kitchen; with no printer at all the print fails. Each case has a loopback address of its own.
 */
@RunWith(RobolectricTestRunner::class)
class TableDetailPrintTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val standIn = StandIn().start()
    private val repositories = Repositories(context, Retrofit.Builder().baseUrl("${standIn.url}/").addConverterFactory(GsonConverterFactory.create()).build())
    private val viewModel = with(repositories) { TableDetailViewModel(table, shop, user, order, cloudPrinter, printer, onlinePay) }

    @After
    fun stop() = standIn.stop()

    /** Beef Noodles x2 and an Iced Tea at [table] of [shop], its detail open, and the shop's LAN printer at [host] with [setting] (none without one). */
    private fun openOrder(host: String, setting: PrinterSetting?, shop: String = "s1", table: String = "t1") = runBlocking {
        CacheStore.putString(context, "user", """{"token":"t1","data":{"user_id":"u1","shop_id":"$shop","shop_name":"Harbour Kitchen"}}""")
        if (setting != null) DatabaseModule().provideDishDao(repositories.database).insertPrinter(PrinterEntity(sn = host, shop_id = shop, printer_type = "lan", print_setting = setting))
        val dishes = listOf(OrderCreateDishModel(emptyList(), emptyList(), "d1", "k1", 2, ""), OrderCreateDishModel(emptyList(), emptyList(), "d3", "k3", 1, ""))
        val created = repositories.order.createOrder(shop, dishes, "in-store", tableId = table).getOrThrow() as OrderCreateResultModel
        viewModel.initTable(created.order_id, null)
        settle { viewModel.loadingState.value == LoadState.Completed }
    }

    @Test
    fun orderReceiptReachesTheLanPrinterWithItsDishesAndTotal() {
        openOrder("127.0.0.8", PrinterSetting(listOf(OrderSetting(listOf(ReceiptSetting("customer_dine_in", 1))))))
        val text = onLanPrinter("127.0.0.8", "$ 28.50") { viewModel.printCurrentOrderWithType() }
        assertTrue(text.startsWith("\u001b@"))
        assertTrue(text.contains("Beef Noodles") && text.contains("Iced Tea") && text.contains("$ 28.50"))
    }

    @Test
    fun orderReceiptFailsWithNoLocalAndNoCloudPrinter() {
        // shop s2 has no printer of its own, and the server knows no cloud printer of it
        openOrder("", null, "s2", "t4")
        viewModel.printCurrentOrderWithType()
        settle { viewModel.isPrinting.value }
        assertTrue(viewModel.isPrinting.value && !viewModel.isPrintingOrder.value)
    }

    @Test
    fun kitchenTicketOfTheDishChosenOnTheKitchenScreenHoldsThatDishOnly() {
        val kitchen = KitchenSetting("", false, PrintProductScope(), listOf(ReceiptSetting("kitchen_preparation", 1)))
        openOrder("127.0.0.9", PrinterSetting(null, listOf(kitchen)))
        // the kitchen dish screen lists the order's dishes; Beef Noodles alone is chosen
        assertEquals(listOf("d1", "d3"), viewModel.getUniqueSpuDishes().map { it.spu_id })
        val text = onLanPrinter("127.0.0.9", "x2") { viewModel.printOrder(listOf("d1")) }
        assertTrue(text.contains("Beef Noodles") && !text.contains("Iced Tea"))
    }

    /** Runs [print] while a LAN printer listens on [host]:9100, and gives what it received once [last] came (or 20 s passed). */
    private fun onLanPrinter(host: String, last: String, print: () -> Unit): String = ServerSocket(9100, 1, InetAddress.getByName(host)).use { lan ->
        val received = ByteArrayOutputStream()
        val reader = Thread {
            lan.soTimeout = 20_000
            runCatching {
                lan.accept().use { socket ->
                    socket.soTimeout = 20_000
                    val buffer = ByteArray(1024)
                    while (!synchronized(received) { received.toString(Charsets.UTF_8) }.contains(last)) {
                        val n = socket.getInputStream().read(buffer).takeIf { it >= 0 } ?: break
                        synchronized(received) { received.write(buffer, 0, n) }
                    }
                }
            }
        }.apply { start() }
        print()
        // the view model waits for the printer's connection on the main looper's clock
        while (reader.isAlive) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            reader.join(10)
        }
        synchronized(received) { received.toString(Charsets.UTF_8) }
    }
}
