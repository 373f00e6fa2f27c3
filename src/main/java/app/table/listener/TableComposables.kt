/*
 * Exposes the table search page as a stored composable lambda for callers that need a function
 * value.
 */
package app.table.listener

import androidx.compose.runtime.Composable
import table.searchpage.ui.SearchTablePage

object TableComposables {
    val searchTableLambda: @Composable () -> Unit = {
        SearchTablePage()
    }
}
