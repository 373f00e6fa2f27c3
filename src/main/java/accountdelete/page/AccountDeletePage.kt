/*
 * Shows the account-deletion screen and puts the delete action behind a confirmation dialog. The
 * bottom button only sets the view model's deleting flag. While that flag is true the dialog is
 * composed: confirming calls deleteAccount, and cancelling or dismissing clears the flag.
 */
package accountdelete.page

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.phone_manage.R
import com.fensaren.phone_manage.manage.view_model.AccountDeleteViewModel

@Composable
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
fun AccountDeletePage() {

    // viewModel() returns the instance bound to the current ViewModelStoreOwner, so the deleting
    // flag survives recomposition of this page.
    val viewModel: AccountDeleteViewModel = viewModel()
    Scaffold(
        topBar = AccountDeleteComposables.agreementLambda,
        bottomBar = {
            CommonDividerBottomView {
                CommonButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.manage_delete_account),
                    size = ButtonSize.Large
                ) {
                    // Nothing is deleted here; this only opens the confirmation dialog below.
                    viewModel.deleting.value = true
                }
            }
        },
        content = AccountDeleteComposables.descriptionLambda
    )

    if (viewModel.deleting.value) {
        // The surrounding if decides whether the dialog appears, so visible is always true here,
        // and confirming does not clear the flag on this page.
        CommonDialog(
            visible = true,
            title = stringResource(id = R.string.manage_delete_your_account_confirm),
            confirmClick = {
                viewModel.deleteAccount()
            },
            cancelClick = {
                viewModel.deleting.value = false
            }, onDismissRequest = {
                viewModel.deleting.value = false
            }
        )
    }
}
