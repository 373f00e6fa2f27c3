/*
 * Click handler that opens the warning dialog by setting showWarningDialog to true; nothing here
 * resets it.
 */
package com.fensaren.talmero.settlement.page

import com.fensaren.talmero.settlement.view_model.SettlementViewModel

internal class SetFlagTrueAction(
    private val viewModel: SettlementViewModel,
) : (() -> Unit) {

    override fun invoke() {
        viewModel.showWarningDialog.value = true
    }
}
