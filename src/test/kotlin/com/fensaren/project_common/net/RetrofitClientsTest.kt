/*
 * Runs the app's Retrofit clients, repositories, view models, WebSocket client and push service
 * against a StandIn server that is started once per sandbox and pointed at by pointApp. The
 * context field reads the lazy server first, so the app is pointed at the StandIn before any
 * client field below is built. Login tests go through loginWith, which drives LoginViewModel and
 * pumps the main looper until it emits an event. Printing tests go through onLanPrinter, which
 * listens on port 9100 at a loopback address and returns the bytes the app sends. The push-token
 * tests read the StandIn's private session map by reflection.
 */
package com.fensaren.project_common.net

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.checkout.OfflinePayApi
import app.delivery.DeliveryApi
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
import com.fensaren.phone_app.FireMessageService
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
import com.fensaren.export_db.entity.CustomData
import com.fensaren.export_db.entity.KitchenSetting
import com.fensaren.export_db.entity.OrderSetting
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.export_db.entity.PrinterSetting
import com.fensaren.export_db.entity.PrintProductScope
import com.fensaren.export_db.entity.ReceiptSetting
import com.fensaren.phone_printer.bluetooth_printer.view_model.AutoPrintViewModel
import com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterListViewModel
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The app's API clients and its WebSocket client, pointed by the setting at the server stand-in:
 * staff log in (the login screen's view model up to login_success) and are refused with a wrong
 * password or PIN; an order placed comes back in the unpaid order list and its live event reaches
 * the app; an order receipt is printed on a LAN printer by the stand-in's
 * template and print data, the printer list's test print carries the stand-in's currency symbol, and a paid order is
 * auto printed on the shop's printers (the receipt, and a kitchen ticket of the kitchen's dishes). Each LAN case has a loopback address of its own, so a job the app
 * prints again later reaches no other case's listener. The class has a sandbox of its own
 * (instrumentedPackages), so the clients are built against this stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = ["server"])
class RetrofitClientsTest {
    /**
     * The let returns only the application context. Touching server is there to start the StandIn
     * and run pointApp before the fields below are initialised.
     */
    private val context: Context = server.let { ApplicationProvider.getApplicationContext() }

    /**
     * Initialisers run in declaration order, so this runs after the context field and before
     * primaryRetrofit is read.
     */
    init {
        // Robolectric creates no content provider of the manifest: Firebase's starts FirebaseApp
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.fensaren.phone_app.firebaseinitprovider")
    }
    private val retrofit = RetrofitClients.primaryRetrofit
    /**
     * There are two interfaces named UserApi in different packages, which is why both are fully
     * qualified.
     */
    private val loginRepository = LoginRepository(retrofit.create(app.user.api.UserApi::class.java), context)
    private val userRepository = UserRepository(context, retrofit.create(app.network.user.UserApi::class.java))
    private val shopRepository =
        ShopRepository(context, retrofit.create(ShopService::class.java), retrofit.create(OfflinePayApi::class.java))

    /**
     * Returns the view model's event name, or null if none appears within 10 seconds.
     */
    private fun loginWith(username: String, password: String): String? {
        val viewModel = LoginViewModel(loginRepository, userRepository, shopRepository)
        viewModel.setUsername(username)
        viewModel.setPassword(password)
        viewModel.login()
        val end = System.currentTimeMillis() + 10_000
        // Under Robolectric the main looper runs queued work only when it is idled. The loop
        // therefore idles it and sleeps 10 ms until eventFlow holds a value or the deadline
        // passes.
        while (viewModel.eventFlow.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel.eventFlow.value?.event
    }

    @Test
    fun staffLogInWithPasswordOrPinAndWrongOnesAreRefused() = runBlocking {
        // A wrong password for the account yields incorrect_account, and the right one then yields
        // login_success.
        assertEquals("incorrect_account", loginWith("maria", "maria321"))
        assertEquals("login_success", loginWith("maria", "maria123"))
        // Logs in again through the repository itself to read the user model it returns.
        val user = loginRepository.login("maria", "maria123", "mobile").getOrThrow().user
        assertEquals("s1" to "Maria", user.shopId to user.nickname)
        assertTrue("login" in user.permissions.orEmpty())

        // PIN 3333 is accepted for shop s2 but fails for shop s1, so a PIN is checked against the
        // given shop.
        assertEquals("Wei", loginRepository.loginWithPin("3333", "s2", "mobile").getOrThrow().user.nickname)
        assertTrue(loginRepository.loginWithPin("3333", "s1", "mobile").isFailure)
    }

    @Test
    fun placedOrderComesBackInTheUnpaidListAndItsEventIsPushed() = runBlocking {
        val user = loginRepository.login("maria", "maria123", "mobile").getOrThrow()
        // The latches let the test thread wait for the WebSocket's subscription and for its first
        // pushed event.
        val subscribed = CountDownLatch(1)
        val events = mutableListOf<WebSocketEventModel>()
        val pushed = CountDownLatch(1)
        // The socket uses the user id and token from the login above.
        WebSocketClient(user.user.userId, user.token).setCallback(object : WebSocketClient.WebSocketCallback {
            override fun onSubscribed() = subscribed.countDown()
            override fun onDisconnected(reason: String, reconnect: Boolean) {}
            override fun onEvent(event: WebSocketEventModel) {
                events += event
                pushed.countDown()
            }
        })
        // Waiting for the subscription before placing the order ensures the order's event cannot
        // arrive before the callback is listening.
        assertTrue(subscribed.await(10, TimeUnit.SECONDS))

        val orderApi = retrofit.create(OrderApi::class.java)
        val orders = OrderRepository(orderApi, retrofit.create(JalleTix::class.java), retrofit.create(DeliveryApi::class.java))
        // Dish d2 (k2), quantity 2, with one extra option o1 on which v1 is chosen.
        val chickenRiceWithEgg = OrderCreateDishModel(emptyList(), listOf(ExtraParamsModel("o1", mutableListOf("v1"))), "d2", "k2", 2, "")
        // The result is cast to OrderCreateResultModel to read its order_id.
        val created = orders.createOrder("s1", listOf(chickenRiceWithEgg), "in-store", tableId = "t2").getOrThrow() as OrderCreateResultModel

        // The unpaid list can hold orders from other tests, so the order is picked out by the id
        // just created.
        val unpaid: OrderModel = orderApi.queryParentOrders(mapOf("shop_id" to "s1", "statuses" to listOf("UNPAID"))).data!!
        // single fails unless exactly one listed order has this id.
        val order = unpaid.items!!.single { it.order_id == created.order_id }
        // The expected total is 2 × (980 + 150) = 2260: two units, each with one added amount.
        assertEquals(2 * (980L + 150L), order.total_price)
        // The order was placed with tableId t2 and is listed with table_num "2".
        assertEquals("2", order.table_num)

        assertTrue(pushed.await(10, TimeUnit.SECONDS))
        // The first event received must be the new dine-in order event, with biz_id equal to the
        // new order's id.
        assertEquals("OrderPin:NewOrder:DineIn" to created.order_id, events[0].msg_type to events[0].biz_id)
    }

    @Test
    fun orderReceiptIsFilledFromTheServerAndPrintedOnTheLanPrinter() = runBlocking {
        // The login result is not used; only its effects before the calls below are needed.
        loginRepository.login("maria", "maria123", "mobile").getOrThrow()
        val orders = OrderRepository(retrofit.create(OrderApi::class.java), retrofit.create(JalleTix::class.java), retrofit.create(DeliveryApi::class.java))
        val beefNoodles = OrderCreateDishModel(emptyList(), emptyList(), "d1", "k1", 2, "")
        val created = orders.createOrder("s1", listOf(beefNoodles), "in-store", tableId = "t2").getOrThrow() as OrderCreateResultModel
        var error: String? = null
        // Reading stops once "$ 25.00" has arrived, and then drains whatever follows.
        val text = onLanPrinter("$ 25.00") {
            printerRepository().printReceiptTemplate(
                shopId = "s1", orderId = created.order_id.orEmpty(), receiptType = "order",
                printer = PrinterEntity(sn = "127.0.0.1").apply { printer_type = "lan" }, onError = { error = it }
            )
        }
        // onError was never called.
        assertEquals(null, error)
        assertTrue(text.contains("Order ${created.order_id}"))
        // Table t2 prints as "Table 2".
        assertTrue(text.contains("Table 2"))
        assertTrue(text.contains("Beef Noodles") && text.contains("x2"))
        // no remark was given, so the template's note rows are left out
        assertTrue(!text.contains("Note:"))
    }

    @Test
    fun printerListTestPrintReachesTheLanPrinterWithTheShopsCurrencySymbol() {
        assertEquals("login_success", loginWith("maria", "maria123"))
        val viewModel = BluetoothPrinterListViewModel(userRepository, printerRepository())
        val printer = PrinterEntity(sn = "127.0.0.3").apply { printer_type = "lan" }
        val text = onLanPrinter("12-22  22:22", "127.0.0.3") { viewModel.printReceipt(printer.sn, printer) }
        // The job starts with the bytes ESC @.
        assertTrue(text.startsWith("\u001b@"))
        assertTrue(text.contains("Test print"))
        // the stand-in's custom symbol for shop s1 before the amounts
        assertTrue(text.contains("$ 1,234,567.89"))
    }

    @Test
    fun paidOrderIsAutoPrintedAsReceiptAndAsKitchenTicketOfTheKitchensDishesOnly() {
        assertEquals("login_success", loginWith("maria", "maria123"))
        val orders = OrderRepository(retrofit.create(OrderApi::class.java), retrofit.create(JalleTix::class.java), retrofit.create(DeliveryApi::class.java))
        // d1 x2 and d3 x1. The assertions below show d1 is Beef Noodles and d3 is Iced Tea.
        val dishes = listOf(OrderCreateDishModel(emptyList(), emptyList(), "d1", "k1", 2, ""), OrderCreateDishModel(emptyList(), emptyList(), "d3", "k3", 1, ""))
        val created = runBlocking { orders.createOrder("s1", dishes, "in-store", tableId = "t2").getOrThrow() } as OrderCreateResultModel
        val database = DatabaseModule().provideDatabase(context)
        // A single receipt setting: condition "checkout", count 1.
        val checkoutCopy = OrderSetting(receipt_setting = listOf(ReceiptSetting("checkout", 1)))
        // the kitchen printer takes preparation tickets of Beef Noodles (d1) only
        val noodleKitchen = KitchenSetting("", false, PrintProductScope(false, emptyList(), listOf("d1")), listOf(ReceiptSetting("kitchen_preparation", 1)))
        runBlocking {
            val printers = DatabaseModule().provideDishDao(database)
            printers.insertPrinter(PrinterEntity(sn = "127.0.0.4", shop_id = "s1", printer_type = "lan", print_setting = PrinterSetting(listOf(checkoutCopy))))
            printers.insertPrinter(PrinterEntity(sn = "127.0.0.5", shop_id = "s1", printer_type = "lan", print_setting = PrinterSetting(null, listOf(noodleKitchen))))
        }
        // The repository reads the same database, so the two printers inserted above are the
        // shop's printers.
        val viewModel = AutoPrintViewModel(userRepository, shopRepository, PrinterRepository(DatabaseModule().provideDishDao(database),
            retrofit.create(PrinterApi::class.java), DatabaseModule().providePrinterDao(database)))
        // the main screen hands a LocalAutoPrint push on as this: the order paid ("checkout" condition)
        val paid = CustomData(order_id = created.order_id.orEmpty(), print_condition = "checkout", order_type = "in_store", sub_type = "in_store")
        var ticket = ""
        // The outer listener starts before the inner one and stays open while the inner print
        // runs, so one autoPrintOnOrder call can feed both addresses at once.
        val receipt = onLanPrinter("$ 28.50", "127.0.0.4") {
            // the ticket ends with its cut (GS V B)
            ticket = onLanPrinter("\u001dVB", "127.0.0.5") { viewModel.autoPrintOnOrder(paid, "task-1") }
        }
        // The receipt lists both dishes of the order.
        assertTrue(receipt.contains("Order ${created.order_id}") && receipt.contains("Beef Noodles") && receipt.contains("Iced Tea"))
        assertTrue(ticket.contains("Order ${created.order_id}") && ticket.contains("Beef Noodles") && ticket.contains("x2"))
        // The ticket leaves out Iced Tea, which is outside the kitchen's product scope, and has no
        // Total line.
        assertTrue(!ticket.contains("Iced Tea") && !ticket.contains("Total"))
    }

    @Test
    fun newPushTokenReachesTheSignedInSession() {
        assertEquals("login_success", loginWith("maria", "maria123"))
        // Builds and creates the service, then hands it a new token directly.
        Robolectric.buildService(FireMessageService::class.java).create().get().onNewToken("push-1")
        // Reads the StandIn's private store, and then the store's sessions map, by reflection.
        val store = StandIn::class.java.getDeclaredField("store").apply { isAccessible = true }.get(server)
        @Suppress("UNCHECKED_CAST")
        val sessions = store.javaClass.getDeclaredField("sessions").apply { isAccessible = true }.get(store) as Map<String, Map<String, Any?>>
        // The token reaches the server asynchronously, so the test polls for up to 10 seconds,
        // every 20 ms.
        val end = System.currentTimeMillis() + 10_000
        while (sessions.values.none { it["device_token"] == "push-1" } && System.currentTimeMillis() < end) Thread.sleep(20)
        // Exactly one session must hold the token, and it must belong to user u2, the one logged
        // in above.
        assertEquals("u2", sessions.values.single { it["device_token"] == "push-1" }["user_id"])
    }

    @Test
    fun newPushTokenIsSentThoughTheServiceStopsRightAfterIt() {
        assertEquals("login_success", loginWith("maria", "maria123"))
        val service = Robolectric.buildService(FireMessageService::class.java).create()
        service.get().onNewToken("push-2")
        // the messaging service stops itself as soon as onNewToken returns
        service.destroy()
        val store = StandIn::class.java.getDeclaredField("store").apply { isAccessible = true }.get(server)
        @Suppress("UNCHECKED_CAST")
        val sessions = store.javaClass.getDeclaredField("sessions").apply { isAccessible = true }.get(store) as Map<String, Map<String, Any?>>
        // A fixed 2-second wait. If no session holds push-2 by then, singleOrNull gives null and
        // the assertion fails.
        Thread.sleep(2_000)
        assertEquals("u2", sessions.values.singleOrNull { it["device_token"] == "push-2" }?.get("user_id"))
    }

    /**
     * Each call builds a new PrinterRepository over the database provided for the context.
     */
    private fun printerRepository(): com.fensaren.data.printer.repository.PrinterRepository {
        val database = DatabaseModule().provideDatabase(context)
        return com.fensaren.data.printer.repository.PrinterRepository(
            DatabaseModule().provideDishDao(database), retrofit.create(PrinterApi::class.java), DatabaseModule().providePrinterDao(database)
        )
    }

    /** Runs [print] while a LAN printer listens on [host]:9100, and gives what it received up to [last] (the rest is taken too). */
    private fun onLanPrinter(last: String, host: String = "127.0.0.1", print: suspend () -> Unit): String {
        // Backlog 1 bound to the given host only. use closes the socket when the function returns,
        // even if print throws.
        ServerSocket(9100, 1, InetAddress.getByName(host)).use { lan ->
            lan.soTimeout = 20_000
            val received = ByteArrayOutputStream()
            // The reader accepts a single connection, so one print job is captured per call.
            val reader = Thread {
                lan.accept().use { socket: Socket ->
                    socket.soTimeout = 20_000
                    val buffer = ByteArray(1024)
                    try {
                        // The whole buffer is decoded again after each read until it contains
                        // last. received is locked because the calling thread also reads it at the
                        // end.
                        while (!String(synchronized(received) { received.toByteArray() }, Charsets.UTF_8).contains(last)) {
                            val n = socket.getInputStream().read(buffer)
                            // A negative count means the printer side closed the connection.
                            if (n < 0) break
                            synchronized(received) { received.write(buffer, 0, n) }
                        }
                        // Once last has arrived, the loop keeps reading with a 2-second timeout
                        // until the sender closes or goes quiet, so trailing bytes are kept.
                        socket.soTimeout = 2_000
                        while (socket.getInputStream().read(buffer) >= 0) Unit
                    } catch (_: SocketTimeoutException) {
                    }
                }
            }
            reader.start()
            // Work started by print outside this coroutine may still be queued, which is why the
            // loop below follows.
            runBlocking { print() }
            // a view model's print goes on in its scope on the main looper
            val end = System.currentTimeMillis() + 25_000
            // For up to 25 seconds, the loop idles the main looper and waits 10 ms for the reader
            // to finish.
            while (reader.isAlive && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                reader.join(10)
            }
            // Returns whatever has arrived, even if the deadline passed with the reader still
            // running.
            return String(synchronized(received) { received.toByteArray() }, Charsets.UTF_8)
        }
    }

    private companion object {
        /** One stand-in for the class's sandbox, whose API clients are built once. */
        val server: StandIn by lazy { StandIn().start().also { it.pointApp() } }
    }
}
