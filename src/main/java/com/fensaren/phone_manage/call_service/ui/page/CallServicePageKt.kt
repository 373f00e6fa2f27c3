/*
 * Renders the call-service request page. CallServicePage chooses a loading view, an empty view or
 * the content view from the view model's load state. The content view shows the paged records in a
 * pull-to-refresh list and draws each one as an actionable unhandled card or a read-only handled
 * card, depending on the view model's serviceStatus. Both composables call viewModel() from the
 * same owner, so they share one CallServiceViewModel. Its events flow can force a list refresh,
 * and a floating button opens a dialog whose confirm action sends every loaded record id back to
 * the view model.
 */
package com.fensaren.phone_manage.call_service.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.fensaren.data.manage.model.CallServiceListItemModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonLoadStateView
import com.fensaren.phone_manage.R
import com.fensaren.phone_manage.call_service.view_model.CallServiceViewModel
import app.ext.clickableNoIndication
import app.common.util.TimeFormatter
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.common.util.TimezoneDateManager

@Composable
private fun PageContentView() {
    val viewModel: CallServiceViewModel = viewModel()

    // pagingData is nullable. When it is null, pagingItems is null too, so the list draws nothing,
    // the refresh calls do nothing and the dialog sends an empty id list.
    val pagingItems = viewModel.pagingData?.collectAsLazyPagingItems<CallServiceListItemModel>()

    // The key restarts the event collector whenever pagingItems hashes differently, so a refresh
    // event acts on the current paging items. A null pagingItems uses the key 0.
    LaunchedEffect(pagingItems?.hashCode() ?: 0) {
        viewModel.events.collect { event ->
            //列表刷新
            event?.let {
                // Only this exact event string triggers a refresh. Null events and any other event
                // value are ignored.
                if (it.event == "refresh_order_list") {
                    pagingItems?.refresh()
                }
            }
        }
    }

    // Drives the mark-all dialog. The floating button sets it true through setSelectMode, and
    // every dialog callback sets it back to false.
    val showSelectAll = remember { mutableStateOf(false) }

    val listState = rememberLazyListState()
    // Starts as true so that pull-to-refresh is enabled before the first scroll position has been
    // observed.
    val isScrollToTop = remember { mutableStateOf(true) }

    //是否到达顶部
    LaunchedEffect(listState) {
        // The flow re-emits when the index or the offset changes. The result is true only when
        // both are zero: index 0 with offset 0 gives true, while index 1 with offset 0 gives false.
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .map { (index, offset) -> offset == 0 && index == 0 }
            .distinctUntilChanged()
            .collect { isScrollToTop.value = it }
    }

    // The refreshing flag follows Paging's refresh load state, so the pull state reports
    // refreshing during any Paging refresh, including one started by an event.
    val state =
        rememberSwipeRefreshState(pagingItems?.loadState?.refresh is androidx.paging.LoadState.Loading)
    Box {
        // The pull gesture is only enabled while the list sits at its very top. The empty
        // indicator lambda means this component draws no refresh spinner of its own.
        SwipeRefresh(
            state = state,
            onRefresh = { pagingItems?.refresh() },
            modifier = Modifier.fillMaxSize(),
            swipeEnabled = isScrollToTop.value,
            indicator = { _, _ -> }
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColors.colorGray),
                state = listState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                content = {
                    pagingItems?.let { p ->
                        items(p.itemCount) { index ->
                            val item = p[index]!!
                            // serviceStatus is read for each item, so a single status value
                            // decides the card type for the whole list. Only "unhandled" gets the
                            // tappable card.
                            if (viewModel.serviceStatus == "unhandled") {
                                UnhandledItem(
                                    model = item,
                                    onClick = { viewModel.markRecordHandled(item.record_id) })
                            } else {
                                HandledItem(model = item)
                            }
                        }

                        //loading
                        item {
                            // A trailing list entry after the records, which shows the pager's
                            // load state through LoadStateView.
                            CommonLoadStateView(p, empty = { })
                        }
                    }
                }
            )
        }

        // The mark-all button appears only in unhandled mode with at least one item. An itemCount
        // of 0, or null paging items, hides it.
        if (viewModel.serviceStatus == "unhandled" && (pagingItems?.itemCount
                ?: 0) > 0
        ) {
            //全部标记
            Image(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(32.dp)
                    .size(54.dp)
                    .clickableNoIndication {
                        setSelectMode(showSelectAll, true)
                    },
                painter = painterResource(R.drawable.ic_service_request_select_all),
                contentDescription = null
            )
        }
    }

    // Visibility comes from the shared flag. Confirm, cancel and dismiss all clear the flag, so
    // the dialog closes in every case.
    CommonDialog(
        visible = isSelectMode(showSelectAll),
        title = stringResource(R.string.manage_mark_all_handled),
        confirmClick = {
            setSelectMode(showSelectAll, false)
            val recordIdList =
                pagingItems?.itemSnapshotList?.map {
                    // itemSnapshotList holds only the pages loaded so far, not every record on the
                    // server. A null placeholder becomes an empty string, so the id list keeps the
                    // same length as the snapshot.
                    it?.record_id ?: ""
                }?.toList() ?: emptyList()
            viewModel.deleteRecords(recordIdList.toMutableList())
        },
        cancelClick = { setSelectMode(showSelectAll, false) },
        onDismissRequest = { setSelectMode(showSelectAll, false) },
    )
}

/**
 * Reads the select-mode flag. Compose tracks this read, so the dialog recomposes when the flag
 * changes.
 */
private fun isSelectMode(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * The single writer of the select-mode flag, used by the floating button and by all three dialog
 * callbacks.
 */
private fun setSelectMode(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * A read-only card showing the table number, a handled badge, the requested option, the handler's
 * name and the creation time in the yyyy-MM-dd HH:mm pattern. It has no click action.
 */
@Composable
private fun HandledItem(model: CallServiceListItemModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(AppShapes.largeShape)
            .background(Color.White)
            .padding(start = 16.dp, end = 16.dp, top = 14.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween pins the table number to the left and the handled badge to the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = model.table_num,
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                modifier = Modifier
                    .clip(AppShapes.smallShape)
                    .background(AppColors.colorGray)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                text = stringResource(R.string.manage_handled),
                style = AppTypography.caption.copy(color = AppColors.colorSecondary)
            )
        }

        Spacer(modifier = Modifier.height(14.dp))

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = model.request_option,
            style = AppTypography.body.copy(color = AppColors.colorBackground),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.manage_handle_person) + ": " + model.handler_name,
            style = AppTypography.body.copy(color = AppColors.colorBackground),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = TimezoneDateManager.formatTime(model.create_at, "yyyy-MM-dd HH:mm"),
            style = AppTypography.body.copy(color = AppColors.colorBackground),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}


/**
 * A fixed-height card for an open request, with details on the left and a tap target on the right.
 * The elapsed time uses whole-minute integer division of the gap between now and update_at, in
 * milliseconds. A gap of 299,999 ms gives 4 minutes, and a gap of 420,000 ms gives 7 minutes.
 */
@Composable
private fun UnhandledItem(model: CallServiceListItemModel, onClick: () -> Unit) {
    // minutes since the last update
    val time = (System.currentTimeMillis() - model.update_at) / 1000 / 60
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(116.dp)
            .clip(AppShapes.largeShape)
            .background(Color.White),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = model.table_num,
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = model.request_option,
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Below 5 minutes the text uses primaryVariant, and from 5 minutes on it uses
            // errorContainer. So 4 minutes stays primaryVariant and 7 minutes switches colour. The
            // value is worked out once per composition and only changes when the card recomposes.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = TimeFormatter.formatDuration(time, false),
                style = AppTypography.body.copy(color = if (time < 5L) AppColors.colorSecondary else AppColors.colorOnSecondary),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // The whole 92 dp right column is the tap target. PageContentView binds onClick to
        // markRecordHandled with the item's record_id.
        Column(
            modifier = Modifier
                .width(92.dp)
                .fillMaxHeight()
                .background(AppColors.dividerAlt)
                .clickableNoIndication {
                    onClick.invoke()
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                modifier = Modifier
                    .size(24.dp),
                painter = painterResource(R.drawable.ic_service_handle_tick),
                contentDescription = null
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = stringResource(R.string.manage_handled),
                style = AppTypography.label.copy(color = Color.White)
            )
        }
    }
}


/**
 * The page entry point. It switches on the view model's load state and builds the content view
 * only once loading has completed.
 */
@Composable
fun CallServicePage() {
    val model: CallServiceViewModel = viewModel()
    when (model.loadState.value) {
        // NoLoading renders nothing at all, so the page stays blank until loading starts.
        LoadState.NoLoading -> {}
        LoadState.Loading -> {
            CommonLoading(modifier = Modifier.fillMaxSize())
        }

        LoadState.Completed -> {
            // PageContentView calls viewModel() again and receives this same instance from the
            // owner.
            PageContentView()
        }

        else -> {
            // Every load state not listed above falls through to the empty view, which sits 50 dp
            // below the top.
            CommonEmpty(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 50.dp)
            )
        }
    }
}
