package com.fensaren.phone_order.garvevex.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.settle
import com.fensaren.export_db.DatabaseModule
import com.fensaren.export_db.entity.OrderSetting
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.export_db.entity.PrinterSetting
import com.fensaren.export_db.entity.ReceiptSetting
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.runBlocking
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

/** An online order's receipt printed from its detail screen (Print > Print order receipt) reaches the shop's LAN printer at 127.0.0.12. */
@RunWith(RobolectricTestRunner::class)
class HistoryOnlineOrderPrintTest {
    @Test
    fun orderReceiptHoldsTheOrderItsDishesAndTotal() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val standIn = StandIn().start()
        val repositories = Repositories(context, Retrofit.Builder().baseUrl("${standIn.url}/").addConverterFactory(GsonConverterFactory.create()).build())
        runBlocking {
            CacheStore.putString(context, "user", """{"token":"t1","data":{"user_id":"u1","shop_id":"s1","supplier_id":"m1"}}""")
            val setting = PrinterSetting(listOf(OrderSetting(listOf(ReceiptSetting("customer_delivery", 1)))))
            DatabaseModule().provideDishDao(repositories.database).insertPrinter(PrinterEntity(sn = "127.0.0.12", shop_id = "s1", printer_type = "lan", print_setting = setting))
        }
        val viewModel = with(repositories) { HistoryOnlineOrderDetailViewModel(order, shop, user, cloudPrinter, printer, onlinePay) }
        viewModel.loadDetail("on1")
        settle { viewModel.loadState.value == LoadState.Completed }

        val received = ByteArrayOutputStream()
        ServerSocket(9100, 1, InetAddress.getByName("127.0.0.12")).use { lan ->
            val reader = Thread {
                // accept gives up after 20 seconds. runCatching absorbs that failure, so the
                // thread ends and the loop below stops.
                lan.soTimeout = 20_000
                runCatching {
                    lan.accept().use { socket ->
                        val buffer = ByteArray(1024)
                        // Reading stops once the decoded bytes contain the total, or at end of
                        // stream. Both the check and the write lock received.
                        while (!synchronized(received) { received.toString(Charsets.UTF_8) }.contains("$ 31.49")) {
                            // read returns -1 at end of stream, and takeIf turns that into null
                            // and so a break.
                            val n = socket.getInputStream().read(buffer).takeIf { it >= 0 } ?: break
                            synchronized(received) { received.write(buffer, 0, n) }
                        }
                    }
                }
            }.apply { start() }
            viewModel.printReceipt("order")
            // the printer's connection is awaited on the main looper's clock
            while (reader.isAlive) {
                // Advances the looper in 10 ms steps so the print can proceed, and join(10) checks
                // the reader again between steps.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                reader.join(10)
            }
        }
        // Uber Eats' A12: Beef Noodles x2, an Iced Tea and the delivery fee
        val text = received.toString(Charsets.UTF_8)
        // text is the failure message, so a failing run shows exactly what the socket received.
        assertTrue(text, text.contains("on1") && text.contains("Beef Noodles") && text.contains("No onions") && text.contains("$ 31.49"))
        standIn.stop()
    }
}
