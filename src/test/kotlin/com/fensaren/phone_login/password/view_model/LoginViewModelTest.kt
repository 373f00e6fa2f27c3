package com.fensaren.phone_login.password.view_model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.sent
import com.fensaren.data.settle
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The password login rule: a rejected password names its reason; an account without the login permission is refused and not stored. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // The login server: the password "right" (sent as its MD5) logs in, any other gets code 15001; other requests 404.
    private val repositories = Repositories(context) { request ->
        when {
            !request.url.encodedPath.endsWith("/user/v2/login") -> null
            request.sent().contains(RIGHT_MD5) -> USER
            else -> """{"code":15001,"msg":"wrong"}"""
        }
    }

    private fun loginWith(password: String): String? {
        val viewModel = with(repositories) { LoginViewModel(login, user, shop) }
        viewModel.setUsername("anna")
        viewModel.setPassword(password)
        viewModel.login()
        settle { viewModel.eventFlow.value != null }
        return viewModel.eventFlow.value?.event
    }

    @Test
    fun wrongPasswordIsNamedAndAccountWithoutLoginPermissionIsRefused() = runBlocking {
        assertEquals("incorrect_account", loginWith("wrong"))

        assertEquals("login_permission", loginWith("right"))
        assertNull(repositories.user.getUserInfoFromLocal())
        assertNull(repositories.shop.getPinLoginShopInfo())
    }

    private companion object {
        const val RIGHT_MD5 = "7c4f29407893c334a6cb7a87bf045c0d" // md5("right")
        const val USER = """{"code":0,"msg":"","data":{"token":"t1","shop_support_pin_code_login":true,
            "data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","role":"shopowner","country":"TR","permissions":["report","login_log"]}}}"""
    }
}
