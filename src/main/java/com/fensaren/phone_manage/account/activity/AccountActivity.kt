/*
 * Loads the user info through the activity's view model, then installs the account composable
 * content as the screen.
 */
package com.fensaren.phone_manage.account.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import app.account.page.AccountPage
import androidx.activity.viewModels
import com.fensaren.phone_manage.account.view_model.AccountViewModel

class AccountActivity : Hilt_AccountActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val accountViewModel: AccountViewModel by viewModels()
        // Runs on every creation, recreation included.
        accountViewModel.loadUserInfo()

        setContent { AccountPage() }
    }
}
