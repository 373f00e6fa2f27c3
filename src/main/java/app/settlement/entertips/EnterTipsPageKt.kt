/*
 * Builds the Compose screen where tips are entered for the checkout records of a shift, with a
 * bottom sheet that edits one tip or auto-fills many. Every composable here pulls the same
 * EnterTipsViewModel through viewModel(), so the selected tab, the selected record, the staged
 * edits in editTipsStates and the dialog flags all live there and are shared rather than passed
 * down. A tap on a list row stores the record with setSelectedRecord and opens the sheet. The
 * sheet reads that record back with getSelectedRecord to prefill itself, and its confirm either
 * stages the tip (not-entered tab) or submits it at once (all tab). Saving runs submitEditTips,
 * after a dialog that can first stage a zero cash tip for each loaded unsettled bill not yet
 * edited. Small flags on the view model drive the leave notice, that dialog and a toast shown when
 * auto-fill has no bill to fill.
 */
package app.settlement.entertips

import android.annotation.SuppressLint
import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Scaffold
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.cachedIn
import androidx.paging.compose.collectAsLazyPagingItems
import app.checkout.fee.FeeCalculator2
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonIndicator
import com.fensaren.project_common.utils.PriceFormatter
import app.date.TimezoneDateManager
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.data.change_schedule.model.RecordsModel
import com.fensaren.talmero.R
import com.fensaren.talmero.settlement.model.EditTipsModel
import com.fensaren.talmero.settlement.view_model.EnterTipsViewModel
import com.fensaren.talmero.ui.view.CommonLazyColumnScrollbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import settlement.view.AddTipsBottomSheet
import app.settlement.view.EditTipsLeaveNoticeDialog
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import util.bool.orFalse
import java.math.BigDecimal
import kotlin.math.roundToLong

/**
 * 进入小费添加页面
 * */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun showEnterTipsPage() {
    // The composables below call viewModel() for this same type; under one ViewModelStoreOwner
    // they all get this instance, which is how state set in one place is seen by the lists, the
    // bars and the sheet.
    val viewModel = viewModel<EnterTipsViewModel>()
    val context = LocalContext.current
    // The cast throws ClassCastException if the composition is not hosted directly in an Activity;
    // the activity is kept so the leave notice can finish it.
    val activity = context as Activity
    // The sheet content and the page get the same sheet state and scope from the layout, so list
    // taps and bottom bar buttons show the very sheet that its own cancel and confirm hide.
    CommonModalBottomSheetLayout(
        sheetContent = { sheetState, scope ->
            var paymentChannel = ""
            var thirdPartyPayment: String? = null
            var checkoutAmount = 0L
            val record = viewModel.getSelectedRecord()
            if (viewModel.selectedTab.value == "enter_tips_tab_name_un_enter") {
                if (record != null) {
                    // Prefill order for the method: the payment method already in the record's tip
                    // details, else the first third-party payment, else an empty string.
                    paymentChannel =
                        record.tips_details?.payment_method
                            ?: record.third_party_payment_list?.firstOrNull() ?: ""
                    // The first third-party payment is passed to the sheet as its channel,
                    // separately from the method chosen above.
                    thirdPartyPayment = record.third_party_payment_list?.firstOrNull()
                    // A staged edit for this record overrides the prefill, so reopening a bill
                    // shows what was typed before; a blank staged method falls back to the first
                    // third-party payment, e.g. staged method "" with list ["card"] gives "card",
                    // and the amount comes from the staged edit.
                    viewModel.editTipsStates[record.checkout_record_id]?.value?.let {
                        paymentChannel =
                            it.paymentMethod.ifBlank {
                                record.third_party_payment_list?.firstOrNull() ?: ""
                            }
                        checkoutAmount = it.amount
                    }
                }
            } else {
                // On the all tab nothing is staged, so the amount comes straight from the saved
                // tip details, or 0 when the record has none.
                if (record != null) {
                    paymentChannel =
                        record.tips_details?.payment_method
                            ?: record.third_party_payment_list?.firstOrNull() ?: ""
                    thirdPartyPayment = record.third_party_payment_list?.firstOrNull()
                    checkoutAmount = record.tips_details?.amount ?: 0L
                }
            }
            val title =
                if (record != null) {
                    // Title is the checkout amount formatted with its currency symbol, a space,
                    // then payChannelInfo; a missing checkout amount is shown as 0.
                    val price = record.checkout_amount ?: 0L
                    "${PriceFormatter.formatWithSymbol(price)} ${record.payChannelInfo}"
                } else {
                    // With no record selected the sheet is in auto-fill mode and takes the
                    // auto-fill string as its title.
                    stringResource(id = R.string.end_autofill)
                }
            AddTipsBottomSheet(
                title = title,
                sheetState = sheetState,
                initTipsType = paymentChannel,
                channel = thirdPartyPayment,
                amount = checkoutAmount,
                billAmount = record?.checkout_amount ?: 0L,
                cancel = {
                    scope.launch {
                        // Cancel only hides the sheet; nothing is staged or submitted.
                        sheetState.hide()
                    }
                },
                confirm = { paymentMethod, amount ->
                    // Auto-fill with no bill left to fill shows the no-bills toast.
                    if (record == null && viewModel.getPendingRecords().isNullOrEmpty()) {
                        // saveEnabled is the visibility flag of the toast drawn at the end of this
                        // function, and that toast's onDelayed callback clears it again.
                        viewModel.saveEnabled.value = true
                    }
                    // Not-entered records (or all of them, with no record selected) are staged
                    // for the preview; an entered tip is changed at once.
                    if (viewModel.selectedTab.value == "enter_tips_tab_name_un_enter") {
                        // updateEditTips gets only the method and amount; which record it applies
                        // to, or all of them for auto-fill, is left to the selected record held by
                        // the view model.
                        viewModel.updateEditTips(paymentMethod, amount)
                    } else {
                        // submitPayment likewise takes its target from the selected record stored
                        // before the sheet opened.
                        viewModel.submitPayment(paymentMethod, amount)
                    }
                    scope.launch {
                        // The sheet is hidden after either branch, so every confirm closes it.
                        sheetState.hide()
                    }
                },
            )
        },
        content = { sheetState, scope ->
            Scaffold(
                topBar = {
                    EndTipsEntryButton(viewModel)()
                },
                bottomBar = {
                    if (viewModel.selectedTab.value == "enter_tips_tab_name_un_enter") {
                        // Only the not-entered tab gets the auto-fill and save bar, since tips on
                        // the all tab are submitted straight from the sheet.
                        EnterTipsBottomBar(viewModel, sheetState, scope)
                    }
                },
                backgroundColor = AppColors.colorGray,
                content = {
                    EnterTipsPageContent(viewModel, sheetState, scope)(it)
                },
            )
        }
    )

    // 离开提示
    if (viewModel.submitting.value) {
        // Shown while submitting is true; cancel clears the flag and keeps the screen, confirm
        // finishes the activity taken from the context above.
        EditTipsLeaveNoticeDialog(
            onCancel = {
                viewModel.submitting.value = false
            },
            onConfirm = {
                activity.finish()
            },
        )
    }
    // tipsEnabled is raised by the save button when pending records remain; the message counts
    // them, and shows 0 when getPendingRecords returns null.
    if (viewModel.tipsEnabled.value) {
        CommonDialog(
            visible = true,
            title = stringResource(id = R.string.end_autofill),
            message = stringResource(id = R.string.end_autofill_notice, viewModel.getPendingRecords()?.size ?: 0),
            onDismissRequest = {
                viewModel.tipsEnabled.value = false
            },
            cancelClick = {
                viewModel.tipsEnabled.value = false
            },
            confirmClick = {
                viewModel.getPendingRecords()?.let {
                    // editTipsStates is changed in place through this alias, so the entries added
                    // below are the ones submitEditTips then reads.
                    val unsettledRecords = viewModel.editTipsStates
                    // Only the unentered items already loaded into the paging snapshot are walked,
                    // so bills on pages not yet fetched are not staged; nothing is staged when
                    // getPendingRecords returns null, though the submit below still runs.
                    viewModel.unenteredItems?.itemSnapshotList?.items?.forEach { record ->
                        if (!record.tips_details?.is_settled.orFalse() &&
                            !record.is_settled.orFalse() &&
                            !unsettledRecords.contains(record.checkout_record_id)
                        ) {
                            /**
                             * A bill is staged only if neither its tip details nor the record are
                             * settled and it has no staged edit yet, so tips already typed are
                             * kept; each new entry is cash with amount 0 and copies the checkout
                             * amount, time and record.
                             */
                            unsettledRecords[record.checkout_record_id!!] = mutableStateOf<EditTipsModel?>(
                                EditTipsModel(
                                    checkoutRecordId = record.checkout_record_id ?: "",
                                    paymentMethod = "cash",
                                    amount = 0L,
                                    checkoutAmount = record.checkout_amount ?: 0L,
                                    checkoutTime = record.checkout_time ?: 0L,
                                    recordsModel = record,
                                )
                            )
                        }
                    }
                }
                viewModel.tipsEnabled.value = false
                viewModel.submitEditTips()
            },
        )
    }
    // Drawn last so it sits above the page; it is shown while saveEnabled is true.
    showAutoFillNoBillToast(visible = viewModel.saveEnabled.value, onDelayed = {
        viewModel.saveEnabled.value = false
    })
}

/**
 * Auto-fill opens the tips sheet for every unentered bill; save first offers to fill the bills
 * still without tips, then opens the preview of the staged tips.
 */
@Composable
fun EnterTipsBottomBar(viewModel: EnterTipsViewModel, sheetState: ModalBottomSheetState, scope: CoroutineScope) {
    CommonDividerBottomView {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            CommonButton(
                modifier = Modifier.weight(1f),
                text = stringResource(id = R.string.end_autofill),
                style = ButtonStyle.OutlineAccent,
                size = ButtonSize.Large,
            ) {
                // Clearing the selection first puts the shared sheet into auto-fill mode, because
                // its prefill, title and confirm all branch on a null record.
                viewModel.setSelectedRecord(null)
                scope.launch { sheetState.show() }
            }
            // Save stays disabled until at least one tip is staged in editTipsStates.
            CommonButton(
                modifier = Modifier.weight(1f),
                text = stringResource(id = R.string.common_save),
                size = ButtonSize.Large,
                enabled = viewModel.editTipsStates.isNotEmpty(),
            ) {
                // With no pending records the staged tips are submitted at once; otherwise the
                // flag opens the dialog in showEnterTipsPage, whose confirm stages the remaining
                // bills and then submits.
                if (viewModel.getPendingRecords().isNullOrEmpty()) {
                    viewModel.submitEditTips()
                } else {
                    viewModel.tipsEnabled.value = true
                }
            }
        }
    }
}

/**
 * 页面主要内容
 * */
@Composable
fun showPageContent(sheetState: ModalBottomSheetState, scope: CoroutineScope) {
    // Same shared view model as the page, so the creator, shift and tab state read here match what
    // the sheet sees.
    val viewModel = viewModel<EnterTipsViewModel>()
    val density = LocalDensity.current
    // Pixel offset for the shift popup, filled in from the header row's position once that row is
    // laid out.
    val staffNameOffset = remember {
        mutableStateOf(IntOffset.Zero)
    }
    // Height of the whole column in dp, updated on each size change; the shift popup takes it
    // minus the 60dp header so its shadow covers everything below the header.
    val pageHeight = remember {
        mutableStateOf(0.dp)
    }
    Column(
        modifier =
        Modifier
            .fillMaxSize()
            .onSizeChanged {
                // onSizeChanged reports pixels, so density converts them; e.g. 1600 px at density
                // 2.0 becomes 800.dp, which leaves a popup of 740.dp.
                pageHeight.value = with(density) {
                    it.height.toDp()
                }

            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier =
            Modifier
                .fillMaxWidth()
                .background(Color.White),
        ) {
            Row(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .onGloballyPositioned { coordinates ->
                        val offset = coordinates.positionInParent()
                        // The offset is the row's top-left in its parent moved down by the row's
                        // own 60dp, so the popup opens just under it; at density 2.0 a row at y 0
                        // gives an offset y of 120 px.
                        staffNameOffset.value =
                            IntOffset(
                                offset.x.toInt(),
                                offset.y.toInt() + with(density) { 60.dp.toPx() }.toInt(),
                            )
                    }
                    .background(Color.White)
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The staff name is left out when creator is blank, and the switch control is
                // shown only while isEnd is true.
                if (viewModel.creator.value.isNotBlank()) {
                    showStaffInfo(staffName = viewModel.creator.value)
                }
                if (viewModel.isEnd.value) {
                    // The click only raises shiftsDialog; showSwitchStaffOptions below reads that
                    // flag and draws the popup.
                    showSwitchStaffDropDown(onClick = {
                        viewModel.shiftsDialog.value = true
                    })
                }
            }

            // Called inside the header column, but its content is drawn in a Popup, so it takes no
            // layout space here.
            showSwitchStaffOptions(staffNameOffset.value, height = pageHeight.value - 60.dp)

            // Tab 切换
            showTabsView()
        }
        // weight(1f) gives the list area all the height left after the header and the tabs.
        Box(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)) {
            // Any selectedTab value other than these two keys leaves this area blank.
            when (viewModel.selectedTab.value) {
                "enter_tips_tab_name_un_enter" -> {
                    // 未录入列表
                    showUnEnterTipsList(onRecordSelected = {
                        viewModel.setSelectedRecord(it)
                        // 弹出编辑弹框
                        scope.launch {
                            // Picking a not-entered record opens the edit sheet. On the all tab,
                            // the sheet opens as well.
                            sheetState.show()
                        }
                    })
                }

                "enter_tips_tab_name_all" -> {
                    // 全部列表
                    showAllTipsList(onRecordSelected = {
                        viewModel.setSelectedRecord(it)
                        scope.launch {
                            // Both tabs open the same sheet; what it prefills and what its confirm
                            // does depend on the current tab and on the record stored just above.
                            sheetState.show()
                        }
                    })
                }
            }
        }
    }

}

/**
 * Tab 切换 View
 * */
@Composable
fun showTabsView() {
    val viewModel = viewModel<EnterTipsViewModel>()
    // TabRow
    val tabs = viewModel.tabs.keys.toList()
    // Tab 切换
    val selectedTabIndex = tabs.indexOf(viewModel.selectedTab.value)
    // Tab order follows the iteration order of the keys of the tabs map, and selectedTabIndex is
    // the position of selectedTab among them; the indicator uses the position at that index and
    // the title of the selected tab.
    TabRow(
        selectedTabIndex = selectedTabIndex,
        indicator = { tabPositions ->
            CommonIndicator(
                color = AppColors.colorPrimary,
                currentTabPosition = tabPositions[selectedTabIndex],
                text =
                viewModel.tabs[viewModel.selectedTab.value]!!.title.value,
                textSizeSp = 14.sp,
            )
        },
        divider = {},
        backgroundColor = Color.White,
        tabs = {
            tabs.forEachIndexed { index, tab ->
                val model = viewModel.tabs[tab]!!
                // Selection is decided by position, matching the index the TabRow was given.
                val selected = index == selectedTabIndex
                // The text color animates between colorPrimary for the selected tab and
                // colorPrimaryVariant for the others over 250 ms, starting again whenever the
                // selection changes.
                val color by animateColorAsState(
                    targetValue =
                    if (selected) {
                        AppColors.colorPrimary
                    } else {
                        AppColors.colorPrimaryVariant
                    },
                    animationSpec = tween(
                        durationMillis = 250,
                        easing = FastOutSlowInEasing,
                    ),
                )
                // Tapping a title calls selectTab with that tab's key; the selected title also
                // switches to the subtitle style while the others use body.
                Text(
                    text = model.title.value,
                    modifier =
                    Modifier
                        .clickableNoIndication {
                            // 切换 Tab
                            viewModel.selectTab(tabs[index])
                        }
                        .padding(start = 30.dp, end = 30.dp, bottom = 14.dp),
                    textAlign = TextAlign.Center,
                    style =
                    if (selected) {
                        AppTypography.subtitle.copy(
                            color = color,
                        )
                    } else {
                        AppTypography.body.copy(
                            color = color,
                        )
                    },
                )
            }
        },
    )
}

/**
 * 未录入小费列表
 * */
@Composable
fun showUnEnterTipsList(onRecordSelected: (record: RecordsModel) -> Unit) {
    val viewModel = viewModel<EnterTipsViewModel>()
    // unenteredPagingFlow may be null, and then the empty view below is shown.
    val checkoutRecordItems = viewModel.unenteredPagingFlow?.collectAsLazyPagingItems()
    // The items are kept on the view model so the auto-fill confirm in showEnterTipsPage can walk
    // their loaded snapshot.
    viewModel.unenteredItems = checkoutRecordItems

    val listState = rememberLazyListState()
    // The empty view is chosen whenever itemCount is 0, which also holds while the first page is
    // still loading.
    if ((checkoutRecordItems?.itemCount ?: 0) > 0) {
        CommonLazyColumnScrollbar(listState, true) {
            // Rows come from UnEnteredTipsListBuilder, which also gets the view model; cards are
            // 12dp apart and 100dp of padding follows the last one.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(
                    top = 12.dp,
                    bottom = 100.dp,
                ),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = {
                    UnEnteredTipsListBuilder(
                        checkoutRecordItems,
                        viewModel, onRecordSelected
                    ).defineItems(
                        this,
                    )
                },
            )
        }
    } else {
        // The empty message is pushed 110dp down from the top of the list area.
        CommonEmpty(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 110.dp),
            text = stringResource(id = R.string.common_no_data_yet),
        )
    }
}

/**
 * 全部小费列表
 * */
@Composable
fun showAllTipsList(onRecordSelected: (record: RecordsModel) -> Unit) {
    val viewModel = viewModel<EnterTipsViewModel>()
    // Same pattern as the not-entered list, except the items are kept in allItems and the builder
    // gets no view model.
    val checkoutRecordItems = viewModel.allPagingFlow?.collectAsLazyPagingItems()
    viewModel.allItems = checkoutRecordItems

    val listState = rememberLazyListState()
    if ((checkoutRecordItems?.itemCount ?: 0) > 0) {
        CommonLazyColumnScrollbar(listState, true) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(
                    top = 12.dp,
                    bottom = 100.dp,
                ),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = {
                    AllTipsListBuilder(
                        checkoutRecordItems, onRecordSelected
                    ).defineItems(
                        this,
                    )
                },
            )
        }
    } else {
        CommonEmpty(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 110.dp),
            text = stringResource(id = R.string.common_no_data_yet),
        )
    }
}

/**
 * 列表 Item
 * */
@Composable
fun showListItem(
    name: String,
    checkoutAmount: Long?,
    checkoutAt: Long,
    tipsAmount: Long?,
    entered: Boolean,
    editable: Boolean,
    tableName: String?,
    mealNumber: String?,
    onEdit: () -> Unit,
) {
    // One card: a header with name and checkout time, a block with the check amount and table,
    // then a tip row whose form depends on entered and editable.
    Column(
        modifier =
        Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = name,
                style = AppTypography.subtitle.copy(
                    color = AppColors.colorPrimaryVariant,
                ),
                overflow = TextOverflow.Ellipsis,
            )
            // checkoutAt is formatted by TimezoneDateManager with a month-day hour:minute pattern.
            Text(
                text = TimezoneDateManager.formatMillis(
                    checkoutAt,
                    "MM-dd HH:mm"
                ),
                style = AppTypography.subtitle.copy(
                    color = AppColors.colorPrimaryVariant,
                ),
                overflow = TextOverflow.Ellipsis,
            )
        }
        Divider(color = AppColors.colorGray)
        // 订单信息, 包含订单金额和桌号
        Column(
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The check amount title ends with the short currency symbol in parentheses, and a
            // null amount is shown as 0.
            showListItemInfo(
                title =
                "${stringResource(id = R.string.phone_check_amount)}" +
                        "(${PriceFormatter.compactSymbol})",
                content = PriceFormatter.formatNumber(checkoutAmount ?: 0L),
            )
            // 桌号
            showListItemInfo(
                title = stringResource(id = R.string.table_meal_number),
                content = if (tableName.isNullOrBlank()) {
                    // Table cell examples: table "A3" with meal "12" gives "A3(#12)", table only
                    // gives "A3", meal only gives "#12", and both blank give "-".
                    if (mealNumber.isNullOrBlank()) {
                        "-"
                    } else {
                        "#$mealNumber"
                    }
                } else {
                    if (mealNumber.isNullOrBlank()) {
                        tableName
                    } else {
                        "${tableName}(#$mealNumber)"
                    }
                }
            )
        }
        Divider(color = AppColors.colorGray)
        // 小费详情
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = "${stringResource(id = R.string.tips_tips)}" +
                        "(${PriceFormatter.compactSymbol})",
                style = AppTypography.body.copy(
                    color = AppColors.colorPrimaryVariant,
                ),
            )
            // A bill that is not entered and is editable shows a bordered field that opens the
            // editor; every other case shows the amount with its percentage.
            if (!entered && editable) {
                Box(
                    modifier = Modifier
                        .width(100.dp)
                        .height(28.dp)
                        .clickableNoIndication {
                            onEdit.invoke()
                        }
                        .border(
                            width = 1.dp,
                            color = AppColors.colorHint,
                            shape = AppShapes.shapeSmall,
                        )
                        .padding(horizontal = 8.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // A null tip still shows a formatted 0, but in a different color from a set
                    // value, so it reads as a placeholder.
                    Text(
                        text = PriceFormatter.formatNumber(tipsAmount ?: 0),
                        style = AppTypography.caption.copy(
                            color = Color(if (tipsAmount != null) 0XFF28282C else 0XFFBFBFBF),
                        )
                    )
                }
            } else {
                // The percentage is computed only when both amounts are above 0, so a zero
                // checkout amount is never a divisor; otherwise it reads 0.
                val percentage = if (tipsAmount != null &&
                    checkoutAmount != null &&
                    tipsAmount > 0 &&
                    checkoutAmount > 0
                ) {
                    val helper = FeeCalculator2.Companion
                    // Each Long goes through Double and its string form, e.g. 1500 becomes
                    // BigDecimal("1500.0"), before FeeCalculator2's divide gives tip over checkout
                    // and multiply3 scales it by 100.
                    val bigDecimalTip = BigDecimal(tipsAmount.toDouble().toString())
                    val bigDecimalCheckout = BigDecimal(checkoutAmount.toDouble().toString())
                    // roundToLong rounds to the nearest whole number with ties going up, so a
                    // result of 12.5 shows as 13 and 12.4 as 12.
                    helper.multiply3(
                        helper.divide(
                            bigDecimalTip,
                            bigDecimalCheckout
                        ),
                        BigDecimal("100.0")
                    )
                        .toDouble()
                        .roundToLong()
                } else {
                    0L
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = PriceFormatter.formatNumber(tipsAmount ?: 0L),
                        style = AppTypography.label.copy(
                            color = AppColors.colorPrimaryVariant,
                        ),
                    )
                    // Shown after the tip amount, e.g. "(15%)".
                    Text(
                        text = "(${percentage}%)",
                        style = AppTypography.caption.copy(
                            color = AppColors.colorBackground,
                        ),
                    )
                    // Entered bills get the edit icon only when editable, and it calls the same
                    // onEdit as the field.
                    if (editable) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_enter_tips_edit),
                            contentDescription = null,
                            modifier = Modifier.clickableNoIndication {
                                onEdit.invoke()
                            }
                        )
                    }

                }
            }
        }
    }
}

/**
 * 列表信息行
 * */
@Composable
fun showListItemInfo(title: String, content: String) {
    // Title on the left, value pushed to the right edge by SpaceBetween.
    Row(
        modifier =
        Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = title,
            style =
            AppTypography.title.copy(
                color = AppColors.colorBackground,
            ),
        )
        Text(
            text = content,
            style =
            AppTypography.body.copy(
                color = AppColors.colorPrimaryVariant,
            ),
        )
    }
}

/**
 * 切换员工
 * */
@Composable
fun showSwitchStaffOptions(offset: IntOffset, height: Dp) {
    val viewModel = viewModel<EnterTipsViewModel>()
    // Composed only while shiftsDialog is true; the Popup is placed at the given offset from its
    // parent layout.
    if (viewModel.shiftsDialog.value) {
        Popup(
            offset = offset,
            onDismissRequest = {
                viewModel.shiftsDialog.value = false
            },
        ) {
            // A full-width shadow of the given height; a tap anywhere on it closes the popup, just
            // like a dismiss request.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height)
                    .background(
                        AppColors.colorShadow
                    )
                    .clickableNoIndication {
                        viewModel.shiftsDialog.value = false
                    }
            ) {
                // The white panel has rounded bottom corners only, its top corners set to 0 so it
                // sits flush under the header.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            Color.White,
                            shape = AppShapes.shapeXLarge.copy(
                                topStart = CornerSize(0.dp),
                                topEnd = CornerSize(0.dp),
                            )
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // With no shifts a 245dp empty message is drawn instead of rows.
                    if (viewModel.shiftsList.isEmpty()) {
                        Divider(color = AppColors.colorGray)
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(245.dp),
                            contentAlignment = Alignment.TopCenter,
                        ) {
                            CommonEmpty(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(top = 24.dp),
                                text = stringResource(
                                    id = R.string.shift_no_ongoing_shifts,
                                ),
                            )
                        }
                    } else {
                        viewModel.shiftsList.forEach {
                            Divider(color = AppColors.colorGray)
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(50.dp)
                                    .clickableNoIndication {
                                        // The tapped shift is looked up again by id in shiftsList
                                        // and passed on only if it is still found.
                                        viewModel.shiftsList
                                            .find { item -> item.id == it.id }
                                            ?.let { record ->
                                                // Closes the popup, switches to the shift and
                                                // reloads both lists for it.
                                                viewModel.selectShift(record)
                                            }
                                    }
                                    .padding(horizontal = 16.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceBetween,
                            ) {
                                Text(
                                    text = it.creator ?: "",
                                    style = AppTypography.body,
                                )

                                // The check mark is drawn on the row whose id equals shiftId.
                                if (viewModel.shiftId.value == it.id) {
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_shift_staff_selected),
                                        contentDescription = null,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}

/**
 * 员工名
 * */
@Composable
fun showStaffInfo(staffName: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_enter_tips_staff_avatar),
            contentDescription = null,
        )
        Text(
            text = staffName,
            style = AppTypography.title.copy(
                color = AppColors.colorPrimaryVariant,
            ),
        )
    }
}

/**
 * 班次选择
 * */
@Composable
fun showSwitchStaffDropDown(onClick: () -> Unit) {
    // The whole row, label and arrow, is the click target.
    Row(
        modifier = Modifier.clickableNoIndication(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = stringResource(id = R.string.phone_switch_staff),
            style = AppTypography.title.copy(
                color = AppColors.colorPrimaryVariant
            )
        )
        Image(
            painter = painterResource(id = R.drawable.ic_switch_staff_down),
            contentDescription = null,
        )
    }
}

/**
 * 空页面
 * */
@Composable
fun showEmptyView() {
    // Mirrors the header of showPageContent for a page with no tips: the same measured height, the
    // same offset below a 60dp row and the same popup.
    val viewModel = viewModel<EnterTipsViewModel>()
    val density = LocalDensity.current
    val staffNameOffset = remember {
        mutableStateOf(IntOffset.Zero)
    }
    val pageHeight = remember {
        mutableStateOf(0.dp)
    }
    Box(
        modifier =
        Modifier
            .fillMaxSize()
            .onSizeChanged {
                pageHeight.value = with(density) {
                    it.height.toDp()
                }
            }
    ) {
        CommonEmpty(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 110.dp),
            text = stringResource(id = R.string.phone_no_ongoing_shift_no_tips),
        )
        // The shift switcher appears only while isEnd is true; otherwise only the empty message is
        // shown.
        if (viewModel.isEnd.value) {
            Row(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .onGloballyPositioned { coordinates ->
                        val offset = coordinates.positionInParent()
                        staffNameOffset.value =
                            IntOffset(
                                offset.x.toInt(),
                                offset.y.toInt() + with(density) { 60.dp.toPx() }.toInt(),
                            )
                    }
                    .background(Color.White)
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                showSwitchStaffDropDown(
                    onClick = {
                        viewModel.shiftsDialog.value = true
                    }
                )
            }

            // Drawn after the row inside the Box, with the height left under the 60dp row.
            showSwitchStaffOptions(staffNameOffset.value, height = pageHeight.value - 60.dp)
        }
    }
}

/**
 * Fades a centered dark message in while visible is true and out again once it turns false.
 */
@Composable
fun showAutoFillNoBillToast(visible: Boolean, onDelayed: () -> Unit) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(initialAlpha = 0.1f),
        exit = fadeOut(),
    ) {
        // The effect starts when the content enters and runs DelayedAutoFillAction with onDelayed;
        // the caller's onDelayed clears saveEnabled, which turns visible false and fades the toast
        // out.
        LaunchedEffect(visible) {
            DelayedAutoFillAction(onDelayed)
        }
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .clip(shape = AppShapes.shapeLarge)
                    .background(Color.Black.copy(alpha = 0.6f))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_toast_failed),
                    contentDescription = null,
                    modifier = Modifier.size(44.dp),
                )
                // The message is formatted with a zero amount shown with its currency symbol.
                Text(
                    text = stringResource(
                        id = R.string.end_no_bills_to_autofill,
                        PriceFormatter.formatWithSymbol(0L),
                    ),
                    style = AppTypography.caption.copy(
                        color = Color.White
                    ),
                )
            }
        }
    }
}
