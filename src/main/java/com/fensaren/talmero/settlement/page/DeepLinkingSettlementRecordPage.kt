/*
 * Shows a paged list of settlement records, with a loading indicator, an empty view or the list
 * chosen by the view model's load state. DeepLinkingSettlementRecordPage picks among these views.
 * Only when loading has completed does SettlementRecordPageContentView collect the view model's
 * paging data and hand each item to SettlementRecordItemView through buildRecordList and
 * buildRecordItem. Every composable here calls viewModel() without a key from the same owner, so
 * they all get one shared SettlementRecordViewModel instance, and its paymentActive flag and
 * paging data are read from that shared state.
 */
package com.fensaren.talmero.settlement.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.fensaren.data.change_schedule.model.TransactionItem
import com.fensaren.talmero.R
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.settlement.view_model.SettlementRecordViewModel
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import app.common.util.TimezoneDateManager
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import kotlin.math.abs
import com.fensaren.project_common.utils.PriceFormatter

@Composable
fun DeepLinkingSettlementRecordPage() {
    val viewModel:SettlementRecordViewModel = viewModel()

    Scaffold(
        topBar = {},
        backgroundColor = AppColors.colorGray
    ) {
        // NoLoading draws nothing inside the scaffold, and any state other than the three named
        // ones falls to the empty view.
        when (viewModel.loadState.value) {
            LoadState.NoLoading -> {}
            LoadState.Loading -> {
                CommonLoading(Modifier.fillMaxSize())
            }
            LoadState.Completed -> {
                SettlementRecordPageContentView()
            }
            else -> {
                CommonEmpty(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 110.dp),
                    stringResource(R.string.common_no_data_yet)
                )
            }
        }
    }
}

/**
 * Draws a small pill badge whose background, label and text color each switch on the success flag,
 * for a two-state status display.
 */
@Composable
fun DeepLinkingSettlementRecordStatueView(success:Boolean) {
    Box(
        modifier = Modifier
            .height(24.dp)
            .background(
                if(success) { Color(0xFFE6FAEF) } else { Color(0xFFFFEFE3) },
                AppShapes.shapeSmall
            )
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(if(success) { R.string.common_success }else{ R.string.common_failed}),
            style = AppTypography.label.copy(
                color = if(success) AppColors.colorBlack else AppColors.colorOnError
            )
        )
    }
}

@Composable
fun SettlementRecordItemView(item:TransactionItem) {

    val viewModel = viewModel<SettlementRecordViewModel>()
    // Each record is a white card with a header row, a divider, then four label and value rows
    // spaced 16dp apart.
    Column(modifier = Modifier.fillMaxWidth().background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the exact string "auto" gives the automatic label, so any other or unexpected
            // settlementMethod value shows as manual.
            Text(
                text = stringResource(if(item.settlementMethod == "auto"){R.string.settlement_auto} else {R.string.settlement_manual}),
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
                overflow = TextOverflow.Ellipsis
            )
            // Only the exact status "success" counts as success, and every other status value
            // renders as failed.
            DeepLinkingSettlementRecordStatueView(item.status == "success")
        }
        Divider(
            color = AppColors.colorGray
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The label is a fixed untranslated code, "TPN" when the shared view model reports
            // paymentActive and "SN" otherwise, while the value is always the device id.
            settlementListItemInfoView(
                title = if(viewModel.paymentActive){"TPN"} else {"SN"},
                content = item.deviceId
            )
             // The pattern follows the device clock setting, giving for example "hh:mm a" with an
             // AM/PM marker in 12-hour mode, instead of "HH:mm".
             settlementListItemInfoView(
                title = stringResource(R.string.end_time),
                content = TimezoneDateManager.formatTime(
                    item.createAt,
                    if (TimezoneDateManager.is12HourClock()) "yyyy-MM-dd hh:mm a" else "yyyy-MM-dd HH:mm"
                )
            )
             // The sign is added by hand and the formatter only ever receives the absolute value,
             // so an amount of -5 shows as "-" followed by the formatted 5, and 5 shows with no
             // prefix.
             settlementListItemInfoView(
                title = stringResource(R.string.settlement_settlement_amount),
                content = "${ if(item.amount < 0) { "-" } else { "" }}${PriceFormatter.formatWithSymbol(abs(item.amount))}",
            )
             settlementListItemInfoView(
                title = stringResource(R.string.print_remark),
                content = item.remark
            )
        }
    }
}

@Composable
fun SettlementRecordPageContentView() {
    val viewModel:SettlementRecordViewModel = viewModel()
    val pagingItems = viewModel.pagingData.collectAsLazyPagingItems()

    // LazyColumn 展示数据
    if (pagingItems.itemCount != 0) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(0.dp, 12.dp, 0.dp, 100.dp)
        ) {
            buildRecordList(pagingItems,this)
        }
    } else {
        CommonEmpty(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 110.dp),
            stringResource(R.string.common_no_data_yet)
        )
    }

}


fun buildRecordList(pagingItems: LazyPagingItems<TransactionItem>, scope: LazyListScope) {
    // One slot is created per current item count, and reading each index through the paging items
    // is what triggers loading of further pages as the user scrolls.
    scope.items(pagingItems.itemCount) { index ->
        buildRecordItem(pagingItems, index)
    }
}

@Composable
fun LazyItemScope.buildRecordItem(pagingItems: LazyPagingItems<TransactionItem>, index: Int) {
    // The item can be null for a placeholder that has not loaded yet, and in that case the slot
    // draws nothing rather than a card.
    val item = pagingItems[index]
    item?.let {
        SettlementRecordItemView(it)
    }
}
