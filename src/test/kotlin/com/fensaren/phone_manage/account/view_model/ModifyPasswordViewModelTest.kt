/*
 * Drives ModifyPasswordViewModel through its three field setters and submit, against a
 * Repositories handler that counts every request. The handler answers code 0 only when the sent
 * body contains SECRET1_MD5, and 13012 otherwise. Each submission builds a fresh view model, so
 * error state never carries over between cases. The request counter is shared, which lets the test
 * prove that locally rejected entries send nothing before the server cases run.
 */
package com.fensaren.phone_manage.account.view_model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.sent
import com.fensaren.data.settle
import com.fensaren.phone_manage.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Changing the password: the form's rules stop a bad entry before the server, and the server's "old password incorrect" reaches the old-password field. */
@RunWith(RobolectricTestRunner::class)
class ModifyPasswordViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Raised by the handler for every request, whatever the path. It must still be 0 after the
     * three entries the form rejects locally.
     */
    private var requests = 0

    // The password server: the old password "secret1" (sent as its MD5) is accepted, any other gets code 13012.
    private val repositories = Repositories(context) { request ->
        requests++
        if (request.sent().contains(SECRET1_MD5)) """{"code":0,"msg":""}""" else """{"code":13012,"msg":"wrong"}"""
    }

    /**
     * Builds a new view model on each call and fills old, new and confirm in that order before
     * submitting. It then waits in settle until the predicate holds. The default { true } returns
     * after one settle, which is enough for entries rejected before any request.
     */
    private fun submit(old: String, new: String, confirm: String, until: (ModifyPasswordViewModel) -> Boolean = { true }): ModifyPasswordViewModel {
        val viewModel = ModifyPasswordViewModel(repositories.user)
        viewModel.onOldPasswordChanged(old)
        viewModel.onNewPasswordChanged(new)
        viewModel.onConfirmPasswordChanged(confirm)
        viewModel.submit()
        settle { until(viewModel) }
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
        // Checked before any server case, since each of the later submissions raises the count.
        assertEquals(0, requests)

        // This predicate keeps settle waiting until the 13012 answer shows up as an old-password
        // error, instead of returning after the first pass.
        val wrongOld = submit("secret2", "abcdef", "abcdef") { it.oldPasswordError.value.isNotEmpty() }
        assertEquals(context.getString(R.string.manage_old_password_incorrect), wrongOld.oldPasswordError.value)
        assertNull(wrongOld.eventFlow.value)

        val saved = submit("secret1", "abcdef", "abcdef") { it.eventFlow.value != null }
        assertEquals("save_success", saved.eventFlow.value?.event)
    }

    private companion object {
        const val SECRET1_MD5 = "e5e86212b9af265ceaa0d65f329d0f32" // md5("secret1")
    }
}
