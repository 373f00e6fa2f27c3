/*
 * Builds two option sheets on top of CommonOptionSheetContentView, which wraps the rows and
 * receives the cancel callback. Each row is a CommonOptionSheetItemView of fixed height that forwards its
 * tap to a lambda supplied by the caller. The print sheet offers fixed receipt choices, while the
 * receipt sheet builds its rows from a map.
 */
package com.fensaren.talmero.order.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.fensaren.talmero.R
import com.fensaren.talmero.ui.view.CommonOptionSheetContentView
import com.fensaren.talmero.ui.view.CommonOptionSheetItemView

@Composable
fun OrderPrintOptionSheetView(
    cancelOnClick: () -> Unit, orderReceiptOnClick: () -> Unit,
    preparationReceiptOnClick: () -> Unit, autoPrintReceiptOnClick: (() -> Unit)? = null
) {
    CommonOptionSheetContentView(cancelOnClick) {
        val itemHeight = 50.dp
        CommonOptionSheetItemView(
            itemHeight, stringResource(R.string.print_order_receipt),
            null, false, orderReceiptOnClick
        )
        CommonOptionSheetItemView(
            itemHeight, stringResource(R.string.print_preparation_receipt),
            null, false, preparationReceiptOnClick
        )
        // The auto-print row appears only when a callback is given; with the default null the
        // sheet shows just the two receipt rows.
        autoPrintReceiptOnClick?.let { action ->
            CommonOptionSheetItemView(
                itemHeight, stringResource(R.string.auto_print_receipt_checkout),
                null, false, action
            )
        }
    }
}

@Composable
fun OrderReceiptOptionSheetView(
    receiptMap: Map<String, String>,
    cancelOnClick: () -> Unit,
    onItemClick: (String, String) -> Unit
) {
    CommonOptionSheetContentView(cancelOnClick) {
        val itemHeight = 50.dp
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // One row is made per map entry, in the map's iteration order, and labelled by the
            // key; a tap hands both key and value back, and an empty map leaves the column without
            // rows.
            receiptMap.forEach { (key, value) ->
                CommonOptionSheetItemView(
                    itemHeight, key, null, false
                ) { onItemClick(key, value) }
            }
        }
    }
}
