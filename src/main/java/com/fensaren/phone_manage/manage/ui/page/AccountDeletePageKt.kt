/*
 * Builds the account deletion screen: a scaffold whose bottom bar holds a full-width delete
 * button, plus a confirmation dialog driven by the view model's deleting flag. Pressing the button
 * sets the flag to true, which shows the dialog on recomposition. Dismiss and cancel both set it
 * back to false, while confirm hands off to the view model's deleteAccount.
 */
package com.fensaren.phone_manage.manage.ui.page

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel

import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.phone_manage.R
import com.fensaren.phone_manage.manage.view_model.AccountDeleteViewModel

@Composable
fun AccountDeletePage() {
    // viewModel() returns the same instance across recompositions within its owner, so the
    // deleting flag survives them.
    val viewModel = viewModel<AccountDeleteViewModel>()
    Scaffold(
        topBar = AccountDeletePageComposables.agreementLambda,
        bottomBar = { AccountDeleteContent(viewModel) },
        content = AccountDeletePageComposables.descriptionLambda
    )
    // Reading deleting.value here subscribes this composable, so toggling the flag re-runs this
    // block.
    if (viewModel.deleting.value) {
        // visible is always true because the surrounding if already decides whether the dialog
        // exists.
        CommonDialog(
            visible = true,
            title = stringResource(id = R.string.manage_delete_your_account_confirm),
            confirmClick = { confirmDeleteAccount(viewModel) },
            onDismissRequest = { dismissConfirmDialog(viewModel) },
            cancelClick = { cancelConfirmDialog(viewModel) }
        )
    }
}

@Composable
fun AccountDeleteContent(viewModel: AccountDeleteViewModel) {
    CommonDividerBottomView(
        content = { DeleteAccountButton(viewModel) }
    )
}

@Composable
fun DeleteAccountButton(viewModel: AccountDeleteViewModel) {
    CommonButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(id = R.string.manage_delete_account),
        size = ButtonSize.Large
    ) { showConfirmDialog(viewModel) }
}

/**
 * This is the only path that opens the confirmation dialog.
 */
private fun showConfirmDialog(viewModel: AccountDeleteViewModel) {
    viewModel.deleting.value = true
}

private fun confirmDeleteAccount(viewModel: AccountDeleteViewModel) {
    viewModel.deleteAccount()
}

private fun dismissConfirmDialog(viewModel: AccountDeleteViewModel) {
    viewModel.deleting.value = false
}

private fun cancelConfirmDialog(viewModel: AccountDeleteViewModel) {
    viewModel.deleting.value = false
}
