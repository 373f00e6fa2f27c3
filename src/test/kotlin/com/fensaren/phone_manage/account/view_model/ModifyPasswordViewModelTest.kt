package com.fensaren.phone_manage.account.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.phone_manage.R
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Changing the password: the form's rules stop a bad entry before the server, and the server's "old password incorrect" reaches the old-password field. */
@RunWith(RobolectricTestRunner::class)
class ModifyPasswordViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var requests = 0

    // The password server: the old password "secret1" (sent as its MD5) is accepted, any other gets code 13012.
    private val server = Interceptor { chain ->
        val request = chain.request()
        requests++
        val body = Buffer().also { request.body?.writeTo(it) }.readUtf8()
        val answer = if (body.contains(SECRET1_MD5)) """{"code":0,"msg":""}""" else """{"code":13012,"msg":"wrong"}"""
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("")
            .body(answer.toResponseBody("application/json".toMediaType())).build()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(server).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val userRepository = UserRepository(context, retrofit.create(app.network.user.UserApi::class.java))

    private fun submit(old: String, new: String, confirm: String, until: (ModifyPasswordViewModel) -> Boolean = { true }): ModifyPasswordViewModel {
        val viewModel = ModifyPasswordViewModel(userRepository)
        viewModel.onOldPasswordChanged(old)
        viewModel.onNewPasswordChanged(new)
        viewModel.onConfirmPasswordChanged(confirm)
        viewModel.submit()
        val end = System.currentTimeMillis() + 10_000
        while (!until(viewModel) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel
    }

    @Test
    fun formRulesStopBadEntriesAndServerRejectionNamesTheOldPassword() {
        val short = submit("secret1", "abc", "abc")
        assertEquals(context.getString(R.string.manage_enter_least_limit), short.newPasswordError.value)
        val quoted = submit("secret1", "abc def", "abc def")
        assertEquals(context.getString(R.string.manage_exist_characters_tips), quoted.newPasswordError.value)
        val mismatch = submit("", "abcdef", "abcdeg")
        assertEquals(context.getString(R.string.manage_old_password_required), mismatch.oldPasswordError.value)
        assertEquals(context.getString(R.string.manage_password_not_match), mismatch.confirmError.value)
        assertEquals(0, requests)

        val wrongOld = submit("secret2", "abcdef", "abcdef") { it.oldPasswordError.value.isNotEmpty() }
        assertEquals(context.getString(R.string.manage_old_password_incorrect), wrongOld.oldPasswordError.value)
        assertNull(wrongOld.eventFlow.value)

        val saved = submit("secret1", "abcdef", "abcdef") { it.eventFlow.value != null }
        assertEquals("save_success", saved.eventFlow.value?.event)
    }

    private companion object {
        const val SECRET1_MD5 = "e52d98c459819a11775936d8dfbb7929" // md5("secret1")
    }
}
