/*
 * Builds the app's repositories over one Retrofit whose OkHttp interceptor answers every request
 * in-process. The answer function maps each request to a JSON body or to null, and standIn turns
 * that into a 200 or a 404. Repositories creates each repository lazily on first access, all
 * sharing the same Context and Retrofit. sent() reads what a request carried, and settle() drives
 * the Robolectric main looper until a condition holds.
 */
package com.fensaren.data

import android.content.Context
import android.os.Looper
import api.checkout.CheckoutApi
import api.checkout.OfflinePayApi
import app.delivery.DeliveryApi
import app.network.user.UserApi
import app.payapi.PaymentApi
import app.printer.api.PrinterApi
import app.report.api.ReportApi
import app.shop.ShopService
import app.table.api.TableApi
import bartab.api.JalleTix
import com.fensaren.data.change_schedule.api.ChangeScheduleApi
import com.fensaren.data.change_schedule.repository.ChangeScheduleRepository
import com.fensaren.data.checkout.repository.CheckoutRepository
import com.fensaren.data.login.repository.LoginRepository
import com.fensaren.data.online_pay.repository.OnlinePayRepository
import com.fensaren.data.order.repository.CloudPrinterRepository
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.report.repository.ReportRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.table.repository.TableRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.export_db.DatabaseModule
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import order.api.OrderApi
import order.api.PrintApi
import org.robolectric.Shadows.shadowOf
import printer.dao.ShopDao
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit over a stand-in for the back office that answers each request with the JSON [answer] gives (null: a 404). */
fun standIn(answer: (Request) -> String?): Retrofit = Retrofit.Builder().baseUrl("http://localhost/")
    .client(OkHttpClient.Builder().addInterceptor { chain ->
        val json = answer(chain.request())
        // The interceptor never calls chain.proceed, so nothing is sent to the localhost base URL.
        // A null answer becomes a 404 whose body is {}. The empty message is set because OkHttp's
        // Response.Builder will not build without one.
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(if (json == null) 404 else 200)
            .message("").body((json ?: "{}").toResponseBody("application/json".toMediaType())).build()
    }.build())
    .addConverterFactory(GsonConverterFactory.create()).build()

/** The tests' set-up: the app's repositories over [retrofit] ([standIn]'s, or one to the server stand-in), each made on first use. */
class Repositories(private val context: Context, val retrofit: Retrofit) {
    // Wraps answer in standIn, so a test can pass a lambda instead of building a Retrofit.
    constructor(context: Context, answer: (Request) -> String?) : this(context, standIn(answer))

    // The database is created on the first access to database or printer, and printer's DAOs come
    // from it.
    val database by lazy { DatabaseModule().provideDatabase(context) }
    val user by lazy { UserRepository(context, retrofit.create(UserApi::class.java)) }
    val shop by lazy { ShopRepository(context, retrofit.create(ShopService::class.java), retrofit.create(OfflinePayApi::class.java)) }
    // login uses app.user.api.UserApi, which is not the imported app.network.user.UserApi that
    // user uses.
    val login by lazy { LoginRepository(retrofit.create(app.user.api.UserApi::class.java), context) }
    val order by lazy {
        OrderRepository(retrofit.create(OrderApi::class.java), retrofit.create(JalleTix::class.java), retrofit.create(DeliveryApi::class.java))
    }
    val table by lazy { TableRepository(retrofit.create(TableApi::class.java)) }
    val report by lazy { ReportRepository(context, retrofit.create(ReportApi::class.java)) }
    val printer by lazy {
        // A new DatabaseModule is made for each DAO, but both DAOs take the same lazily built
        // database.
        PrinterRepository(DatabaseModule().provideDishDao(database), retrofit.create(PrinterApi::class.java), DatabaseModule().providePrinterDao(database))
    }
    val cloudPrinter by lazy { CloudPrinterRepository(retrofit.create(PrintApi::class.java)) }
    val onlinePay by lazy { OnlinePayRepository(retrofit.create(PaymentApi::class.java)) }
    val checkout by lazy { CheckoutRepository(context, retrofit.create(CheckoutApi::class.java), retrofit.create(OfflinePayApi::class.java)) }
    // changeSchedule gets an anonymous ShopDao that overrides nothing.
    val changeSchedule by lazy { ChangeScheduleRepository(retrofit.create(ChangeScheduleApi::class.java), object : ShopDao {}) }
}

/** The request's body as text. */
fun Request.sent(): String = Buffer().also { body?.writeTo(it) }.readUtf8()

/** Runs the main looper until [done] holds (10 s at most), then once more. */
fun settle(done: () -> Boolean) {
    // The deadline is 10 s from the call, checked after each pass.
    val end = System.currentTimeMillis() + 10_000
    do {
        // Each pass runs the tasks queued on the main looper, then sleeps 10 ms so other threads
        // can post more before done() is checked again.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    } while (!done() && System.currentTimeMillis() < end)
    // A final idle runs any tasks posted after the last done() check, whether the loop ended
    // because done held or because time ran out.
    shadowOf(Looper.getMainLooper()).idle()
}
