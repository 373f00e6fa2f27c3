package com.fensaren.phone_login.pin.viewModel

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.settle
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The PIN pad: the fourth digit sends one login, and a tap while it is pending sends no other. */
@RunWith(RobolectricTestRunner::class)
class PinLoginViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val logins = AtomicInteger()

    // The login server: every PIN is wrong (code 15013); other requests 404.
    private val repositories = Repositories(context) { request ->
        if (!request.url.encodedPath.endsWith("/user/v2/pin_login")) null
        else """{"code":15013,"msg":"wrong pin"}""".also { logins.incrementAndGet() }
    }

    @Test
    fun aTapWhileTheLoginIsPendingSendsNoSecondLogin() = runBlocking {
        val viewModel = with(repositories) { PinLoginViewModel(login, user, shop) }
        "12345".forEach { viewModel.addPinCode(it.toString()) }
        settle { viewModel.eventFlow.value != null && !viewModel.loading.value }
        Thread.sleep(300)
        settle { true }

        assertEquals(1, logins.get())
        assertEquals(1, repositories.shop.getPinLoginErrorTimes()?.errorTimes)
        assertEquals("event_login_pin_code_invalid", viewModel.eventFlow.value?.event)
    }
}
