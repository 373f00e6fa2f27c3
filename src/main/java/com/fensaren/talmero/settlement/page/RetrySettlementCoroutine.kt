/*
 * Coroutine body that clears showNoTransactionDialog and then calls runBatchSettlement with the
 * activity. The flag is lowered first so the dialog closes before settlement work begins.
 */
package com.fensaren.talmero.settlement.page

import android.app.Activity
import com.fensaren.talmero.settlement.view_model.SettlementViewModel
import kotlinx.coroutines.CoroutineScope

internal class RetrySettlementCoroutine(
    private val viewModel: SettlementViewModel,
    private val activity: Activity,
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        viewModel.showNoTransactionDialog.value = false
        viewModel.runBatchSettlement(activity = activity)
    }

}
