/*
 * Hosts the account deletion screen in Compose, on top of GlobalNotificationActivity, whose
 * onCreate runs first.
 */
package com.fensaren.phone_manage.manage.activity

import android.os.Bundle
import androidx.compose.material.MaterialTheme
import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AccountDeleteActivity : GlobalNotificationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // MaterialTheme gives the screen's Material components their colors and typography.
        setContent {
            MaterialTheme {
                AccountDeleteScreen()
            }
        }
    }
}
