/*
 * Renders the account management screen as a scaffold with a common app bar over a top-aligned
 * column of setting rows, all filled from AccountViewModel values. The nickname row always shows.
 * The username row, and the PIN code row with its reset-password entry, appear only when their
 * values are not blank.
 */
package app.account.page

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.router.navigation.RouteNavigator
import com.fensaren.talmero.ui.view.CommonAppBar
import bb.SettingItem
import com.fensaren.phone_manage.R
import com.fensaren.phone_manage.account.view_model.AccountViewModel

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun AccountPage() {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so
    // recompositions reuse one view model instead of creating new ones.
    val accountViewModel: AccountViewModel = viewModel()
    Scaffold(
        topBar = { CommonAppBar(title = stringResource(R.string.manage_account), elevation = 1.dp) },
        backgroundColor = Color.White,
    ) { paddingValues ->
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SettingItem(
                title = stringResource(R.string.manage_name),
                content = accountViewModel.nickname.value
            )

            // A blank username, including whitespace only, hides this row.
            if (accountViewModel.username.value.isNotBlank()) {
                SettingItem(
                    title = stringResource(R.string.login_method_pin),
                    content = accountViewModel.username.value
                )
            }

            // The PIN code row and the reset-password entry share this check, so both appear or
            // neither does.
            if (accountViewModel.pinCode.value.isNotBlank()) {
                SettingItem(
                    title = stringResource(R.string.manage_account),
                    content = accountViewModel.pinCode.value
                )

                // This row has no content text; tapping it opens the modify-password page through
                // RouteNavigator.
                SettingItem(
                    title = stringResource(R.string.manage_reset_password),
                    onClick = { RouteNavigator.modifyPasswordPage() }
                )
            }
        }
    }
}
