/*
 * Shows the current device's unsettled transactions in Compose and lets the user batch-settle
 * them. JalvaRioSettlementPage builds the scaffold, and JalvaRioSettlementPageContentView draws the
 * totals header and the list, which is made of list items built from info rows. Every screen
 * decision comes from mutable state on JalvaRioSettlementViewModel: loadState, list data and a
 * boolean flag for each dialog. A dialog is composed while its flag is true. Each callback clears
 * its own flag before it calls the next view-model step, such as checkTipsAndSettle or
 * cleanupCache.
 */
package com.fensaren.talmero.settlement.page

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.blankj.utilcode.util.StringUtils

import app.ext.clickableNoIndication
import app.router.navigation.RouteNavigator
import app.common.util.TimezoneDateManager
import app.settlement.view.ConfirmDialog
import app.settlement.view.showDialog
import com.fensaren.talmero.ui.view.CommonDialog
import settlement.view.SettlementPageMoreDialog

import com.fensaren.data.change_schedule.model.UnSettledTransactionModel
import com.fensaren.talmero.R
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.settlement.view_model.JalvaRioSettlementViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLazyColumnScrollbar
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonLoadingTipsView
import com.fensaren.talmero.ui.view.CommonToast
import com.fensaren.project_common.utils.PriceFormatter

import app.theme.AppColors
import app.theme.AppTypography

import util.BooleanUtils

@Composable
fun JalvaRioSettlementPage() {
    // The cast needs the composition's context to be an Activity; any other context makes it throw
    // ClassCastException.
    val mContext = LocalContext.current as Activity
    // viewModel() returns one instance per ViewModelStoreOwner, so this page and
    // JalvaRioSettlementPageContentView read and write the same state.
    val mViewModel: JalvaRioSettlementViewModel = viewModel()
    Scaffold(topBar = {
        CommonAppBar(title = stringResource(R.string.end_unsettlement_list),
            content = {
                if (mViewModel.loadState.value == LoadState.Completed) {
                    // The "More" action appears only after loading completes; tapping it raises
                    // unsettledWarningVisible, which composes SettlementPageMoreDialog further down.
                    Text(modifier = Modifier
                        .clickableNoIndication {
                            mViewModel.unsettledWarningVisible.value = true
                        }, text = stringResource(R.string.common_more), style = AppTypography.title.copy(color = AppColors.dividerAlt))
                }
            },
            contentPadding = PaddingValues(end = 16.dp),
            elevation = 1.dp)
    }, bottomBar = {
        if (mViewModel.loadState.value == LoadState.Completed) {
            CommonDividerBottomView {
                // The settle button is disabled while unsettledTransactions is empty; a click only
                // opens the confirmation dialog, and settling starts from that dialog's confirm
                // callback.
                CommonButton(modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.end_batch_settlement),
                    size = ButtonSize.Large,
                    enabled = mViewModel.unsettledTransactions.isNotEmpty(),
                    onClick = {
                        mViewModel.noticeVisible.value = true
                    })
            }
        }
    }, backgroundColor = AppColors.colorGray, content = { innerPadding ->

        when (mViewModel.loadState.value) {
            // Before any load starts, the body stays blank.
            LoadState.NoLoading -> {

            }
            // Loading and the other states replace the whole body, so the header and list exist
            // only in the Completed state.
            LoadState.Loading -> {
                CommonLoading(modifier = Modifier.fillMaxSize())
            }
            LoadState.Completed -> {
                JalvaRioSettlementPageContentView()
            }
            else -> {
                // Every LoadState value not matched above falls through to the same empty
                // placeholder.
                CommonEmpty(modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 110.dp), text = stringResource(id = R.string.common_no_data_yet))
            }
        }
    })

    // Dismissing clears tipsMissingDialog, while confirming calls checkDeviceTips without clearing the flag here.
    if (mViewModel.tipsMissingDialog.value) {
        CommonDialog(visible = true, title = stringResource(R.string.settlement_confirm_dialog_title), onDismissRequest = { mViewModel.tipsMissingDialog.value = false },
            cancelClick = { mViewModel.tipsMissingDialog.value = false }, confirmClick = { mViewModel.checkDeviceTips() })
    }


    // The count is read from the view model and converted with toInt() for the dialog.
    val tipsMissingCount = mViewModel.unsettledCount
    // 提示没有过账的订单数量
    if (mViewModel.tipsWarningVisible.value) {
        // Both callbacks hide the tips warning first; the confirm path runs checkTipsAndSettle,
        // the same entry point as the settle confirmation, and the dismiss path calls cleanupCache
        // instead.
        showDialog(tipsMissingCount.value.toInt(),
            onEnterTips = {
                mViewModel.tipsWarningVisible.value = false
                mViewModel.cleanupCache()
            },
            onConfirm = {
                mViewModel.tipsWarningVisible.value = false
                mViewModel.checkTipsAndSettle()
            })
    }

    // 结算确认
    if (mViewModel.noticeVisible.value) {
        // The confirmation shows device_total_amount, not the all_transaction_amount in the
        // header; when transactionList or the field is null, the amount is 0.
        val totalAmount = (mViewModel.transactionList.value?.device_total_amount ?: 0).toLong()
        // On confirm the dialog is hidden before checkTipsAndSettle runs.
        ConfirmDialog(amount = totalAmount, onCancel = {
            mViewModel.noticeVisible.value = false
        }, onConfirm = {
            mViewModel.noticeVisible.value = false
            mViewModel.checkTipsAndSettle()
        })
    }

    // 更多操作
    if (mViewModel.unsettledWarningVisible.value) {
        // The visibility value passed in is always true here, because the dialog is only composed
        // while the flag is set.
        SettlementPageMoreDialog(mViewModel.unsettledWarningVisible.value,
            onDismissRequest = {
                mViewModel.unsettledWarningVisible.value = false
            },
            onAutoSettlementRecord = {
                mViewModel.unsettledWarningVisible.value = false
                RouteNavigator.settlementRecordListPage()
            },
            onSettlementHistory = {
                mViewModel.unsettledWarningVisible.value = false
                RouteNavigator.openTransactionSettlementHistory(mViewModel.deviceId.value)
            })
    }

    // The loading overlay is driven by its own flag, separate from loadState, so it can sit over a
    // completed page during an action.
    if (mViewModel.settleDialogVisible.value) {
        CommonLoadingTipsView(stringResource(R.string.common_loading))
    }

    // The toast stays while resultMessage is non-blank; its icon is chosen by exact text match
    // with the localized success string, and dismissing resets the message to "" to hide it.
    if (mViewModel.resultMessage.value.isNotBlank()) {
        CommonToast(text = mViewModel.resultMessage.value,
            icon = if (mViewModel.resultMessage.value == stringResource(id = R.string.common_success)) R.drawable.ic_success_white else R.drawable.ic_warming_white,
            onDismissRequest = {
                mViewModel.resultMessage.value = ""
            })
    }


}

@Composable
fun JalvaRioSettlementPageContentView() {

    val mViewModel: JalvaRioSettlementViewModel = viewModel()

    // The remembered list state is shared by the scrollbar and the LazyColumn, so the scrollbar
    // follows the list position.
    val mListState = rememberLazyListState()

    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
            .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Text(text = stringResource(id = R.string.settlement_transaction_quantity) + ":",
                        style = AppTypography.body.copy(color = AppColors.colorSurface))
                    // A null transactionList or count shows 0.
                    Text(text = (mViewModel.transactionList.value?.all_transaction_count ?: 0).toString(), style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant))
                }

                Row(horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Text(text = stringResource(id = R.string.settlement_transaction_total_amount) + ":",
                        style = AppTypography.body.copy(color = AppColors.colorSurface))
                    // The total is passed as a minor-unit amount to the symbol-bearing formatter,
                    // and null falls back to 0.
                    Text(text = PriceFormatter.formatWithSymbol(
                        minorUnits = (mViewModel.transactionList.value?.all_transaction_amount ?: 0).toLong()
                    ),
                        style = AppTypography.caption
                            .copy(color = AppColors.colorPrimaryVariant))
                }
            }

            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                // The TPN row displays the view model's tipsInput value.
                Text(text = "TPN" + ":",
                    style = AppTypography.body.copy(color = AppColors.colorSurface))
                Text(text = mViewModel.tipsInput.value,
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant))
            }
        }
        Divider(color = AppColors.colorGray)

        // An empty transaction list shows the same placeholder as the page's fallback state, but
        // under the header.
        if (mViewModel.unsettledTransactions.isNotEmpty()) {
            CommonLazyColumnScrollbar(mListState, true) {

                // The 100dp bottom content padding lets the last item scroll up past the bottom
                // button bar.
                LazyColumn(modifier = Modifier.fillMaxSize(),
                    state = mListState,
                    contentPadding = PaddingValues(top = 12.dp, bottom = 100.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    content = {
                        items(mViewModel.unsettledTransactions) { transaction ->
                            JalvaRioSettlementListItemView(item = transaction,
                                mViewModel.deviceId.value == transaction.device_id,
                                BooleanUtils.isTrue(transaction.is_settled))
                        }
                    })
            }
        } else {
            CommonEmpty(modifier = Modifier
                .fillMaxSize()
                .padding(top = 110.dp), text = stringResource(id = R.string.common_no_data_yet))
        }

    }
}

/**
 * 交易信息
 */
@Composable
fun JalvaRioSettlementListItemInfoView(title: String, content: String, iconShow: Boolean? = null) {
    // Title on the left, value on the right; the post-auth icon appears only when iconShow is
    // exactly true, so null and false both hide it.
    Row(modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        Text(text = title, style = AppTypography.body.copy(color = AppColors.colorBackground))
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically) {
            Text(text = content, style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant))
            if (iconShow != null) {
                if (iconShow) {
                    Image(painter = painterResource(id = R.drawable.ic_settlement_post_auth), contentDescription = null)
                }
            }
        }

    }
}

/**
 * 列表的item条
 */
@Composable
fun JalvaRioSettlementListItemView(item: UnSettledTransactionModel, flag: Boolean, isSettled: Boolean) {
    // A white card made of a 56dp header row, a divider and a column of info rows.
    Column(modifier = Modifier
        .fillMaxWidth()
        .background(color = Color.White),
        verticalArrangement = Arrangement.Top) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {
            Text(text = item.getPayChannelInfo(),
                style = AppTypography.caption
                    .copy(color = AppColors.colorPrimaryVariant),
                overflow = TextOverflow.Ellipsis)

            // A null checkout_time formats as 0. The pattern follows the 12-hour setting, so the
            // same moment reads like "03-05 02:30 PM" with a 12-hour clock and "03-05 14:30"
            // without.
            Text(text = TimezoneDateManager.formatTime((item.checkout_time ?: 0).toLong(),
                if (TimezoneDateManager.is12HourClock()) "MM-dd hh:mm a" else "MM-dd HH:mm"), style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant), overflow = TextOverflow.Ellipsis)
        }
        Divider(color = AppColors.colorGray)

        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // A missing payment_id is shown as "-".
            JalvaRioSettlementListItemInfoView(title = stringResource(id = R.string.end_transaction_ID), content = item.payment_id ?: "-")
            // The device row appears only for rows marked settled. It reads "current device" when
            // flag is true; otherwise it joins the id and name, e.g. device_id "A1" and name "Bar"
            // give "A1(Bar)".
            if (isSettled) {
                JalvaRioSettlementListItemInfoView(title = stringResource(id = R.string.settlement_device_id), content = if (flag) StringUtils.getString(R.string.settlement_current_device) else item.device_id + "(" + item.device_name + ")")

            }
            // The symbol goes in the label and the value is formatted without it; a null amount
            // shows as 0.
            JalvaRioSettlementListItemInfoView(title = stringResource(id = R.string.print_price) + "(" + PriceFormatter.compactSymbol + ")", content = PriceFormatter.formatNumber(minorUnits = (item.amount ?: 0).toLong()))

            // With no tips object the value is "-", and a tips object with a null amount shows 0.
            // The icon appears when either the tip's is_pre_auth flag or the transaction's bar-tab
            // pre-auth flag is true.
            JalvaRioSettlementListItemInfoView(title = "+ " + stringResource(id = R.string.tips_tips) + "(" + PriceFormatter.compactSymbol + ")",
                content = item.tips?.run {
                    PriceFormatter.formatNumber(minorUnits = (this.amount ?: 0).toLong())
                } ?: "-",
                // 预授权
                iconShow = (BooleanUtils.isTrue(item.tips?.is_pre_auth) || BooleanUtils.isTrue(item.is_bar_tab_pre_auth_transaction))
            )
        }

    }
}
