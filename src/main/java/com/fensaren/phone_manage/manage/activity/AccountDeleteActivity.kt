/*
 * Hosts the account deletion screen in Compose, on top of GlobalNotificationActivity, whose
 * onCreate runs first.
 */
package com.fensaren.phone_manage.manage.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import com.fensaren.phone_manage.manage.ui.page.AccountDeletePage
import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AccountDeleteActivity : Hilt_AccountDeleteActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // MaterialTheme gives the screen's Material components their colors and typography.
        setContent {
            MaterialTheme {
                AccountDeletePage()
            }
        }
    }
}
