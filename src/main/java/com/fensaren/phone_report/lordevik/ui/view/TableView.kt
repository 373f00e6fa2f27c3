/*
 * Renders report tables with Compose. TableView is lazy, pins its header, and shows either a fixed
 * list of rows or paged items; WrapContentTableView composes every row at once inside a Column. In
 * both, every row is its own horizontally scrolling Row built from TableCell widths and content.
 * The header and all rows share one ScrollState, so scrolling any row moves every column together.
 * Cells are drawn by CellView, and an empty data set shows a CommonEmpty message instead of rows.
 */
package com.fensaren.phone_report.lordevik.ui.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemsIndexed
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.phone_report.R
import com.fensaren.phone_report.lordevik.model.TableCell

/**
 * Draws one cell at exactly cell.width dp. Optional padding is applied after the width, so it eats
 * into that width rather than adding to it: an 80dp cell with 16dp start padding leaves 64dp for
 * the text and indicator.
 */
@Composable
private fun CellView(
    values: PaddingValues? = null,
    cell: TableCell,
) {
    // The click handler is always attached, but for a cell whose onClick is null the safe call
    // makes a tap do nothing.
    Row(
        modifier = Modifier
            .width(cell.width.dp)
            .let { if (values != null) it.padding(values) else it }
            .fillMaxHeight()
            .clickableNoIndication { cell.onClick?.invoke() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A non-filling weight lets the text shrink to leave room for the indicator while staying
        // no wider than its content; text beyond two lines is cut with an ellipsis.
        Text(
            text = cell.content,
            modifier = Modifier.weight(1f, fill = false),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = AppTypography.body.copy(color = AppColors.textPrimary),
        )
        // Clickable cells show a "more" indicator next to their text
        if (cell.onClick != null) {
            Image(
                painter = painterResource(R.drawable.ic_more_accent_small),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 2.dp)
                    .size(12.dp),
            )
        }
    }
}

/**
 * Rows come from pagingItems whenever it is non-null, and tableRowList is then ignored. In that
 * mode rowCells must be supplied, because its result is force-unwrapped for every row. rowHeight
 * sizes only the header row; data rows are always 46dp tall.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TableView(
    topContent: (@Composable () -> Unit)? = null,
    headerContent: (@Composable () -> Unit)? = null,
    rowHeight: Dp = 34.dp,
    tableRowHeader: List<TableCell>,
    tableRowList: List<List<TableCell>> = emptyList(),
    pagingItems: LazyPagingItems<Any>? = null,
    rowCells: ((Any?) -> List<TableCell>)? = null,
) {
    // One state drives the header and every data row, which keeps columns aligned while the user
    // scrolls sideways.
    val horizontalScrollState = rememberScrollState()
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(Color.White)
    ) {
        // topContent is an ordinary item, so it scrolls out of view while the sticky header below
        // stays pinned.
        if (topContent != null) {
            item {
                topContent()
            }
        }
        // headerContent is drawn inside the pinned header, above the column titles, so it stays
        // visible too.
        stickyHeader {
            headerContent?.invoke()
            Row(
                modifier = Modifier
                  .fillMaxWidth()
                  .height(rowHeight)
                  .background(color = Color.White)
                  .horizontalScroll(horizontalScrollState),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                tableRowHeader.forEach {
                    Text(
                        text = it.content,
                        modifier = Modifier.width(it.width.dp),
                        textAlign = TextAlign.Center,
                        style = AppTypography.body.copy(color = AppColors.tertiary),
                    )
                }
            }
        }
        if (pagingItems != null) {
            // itemCount stays zero until the first page arrives, so the empty message also appears
            // while that load is pending.
            if (pagingItems.itemCount == 0) {
                item {
                    CommonEmpty(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White)
                            .padding(top = 44.dp),
                        text = stringResource(R.string.report_no_matching_statistic),
                    )
                }
            } else {
                // Rows are striped by index parity: index 0, 2, 4 get surfaceAlt and odd indexes
                // white, so the first row is always tinted.
                itemsIndexed(pagingItems) { index, item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(46.dp)
                            .background(
                                if (index % 2 == 0) AppColors.surfaceAlt
                                else Color.White
                            )
                            .horizontalScroll(horizontalScrollState),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The paged item can be null, for example a placeholder, and is handed to
                        // rowCells unchanged as Any?. A null rowCells fails here with a
                        // NullPointerException.
                        rowCells?.invoke(item)!!.forEach {
                            CellView(cell = it)
                        }
                    }
                }
            }
        } else {
            if (tableRowList.isEmpty()) {
                item {
                    CommonEmpty(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White)
                            .padding(top = 44.dp),
                        text = stringResource(R.string.report_no_matching_statistic),
                    )
                }
            } else {
                // Same striping and shared scrolling as the paged branch; each inner list supplies
                // one row's cells in column order.
                itemsIndexed(tableRowList) { index, list ->
                    Row(
                        modifier = Modifier
                           .fillMaxWidth()
                           .height(46.dp)
                           .background(
                                if (index % 2 == 0) AppColors.surfaceAlt
                                else Color.White
                            )
                           .horizontalScroll(horizontalScrollState),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                       list.forEach {
                            CellView(cell = it)
                        }
                    }
                }
            }

        }
    }
}

/**
 * Composes all rows eagerly in a Column instead of lazily, and its header is not sticky. When
 * scrollable is false, no scroll state exists and rows get no horizontal scrolling.
 */
@Composable
fun WrapContentTableView(
    topContent: (@Composable () -> Unit)? = null,
    tableRowHeader: List<TableCell>,
    tableRowList: List<List<TableCell>>,
    scrollable: Boolean = true,
) {
    // The state is null only when scrollable is false. The force-unwraps below run only when
    // scrollable is true, so they never see null.
    val state = if (scrollable) {
        rememberScrollState()
    } else {
        null
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // topContent sits above the header and is laid out with everything else, with no lazy item
        // wrapping.
        topContent?.invoke()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .background(color = Color.White)
                .let { if (scrollable) it.horizontalScroll(state!!) else it },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each header text uses the same width and padding rules as the data cells below, so
            // header columns line up with cell columns.
            tableRowHeader.forEachIndexed { index, it ->
                // Outer columns get extra padding toward the table edge
                val values = when (index) {
                    0 -> PaddingValues(start = 16.dp)
                    tableRowHeader.lastIndex -> PaddingValues(end = 16.dp)
                    else -> null
                }
                // The padding comes after the width here too, so the edge columns keep their
                // declared width and shrink their text area instead.
                Text(
                    text = it.content,
                    modifier = Modifier
                        .width(it.width.dp)
                        .let { modifier -> if (values != null) modifier.padding(values) else modifier },
                    textAlign = TextAlign.Center,
                    style = AppTypography.body.copy(color = AppColors.tertiary),
                )
            }
        }
        if (tableRowList.isEmpty()) {
            CommonEmpty(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(top = 44.dp),
                text = stringResource(R.string.report_no_matching_statistic),
            )
        } else {
            // These stripes use surface rather than TableView's surfaceAlt; even indexes are
            // tinted and odd ones white.
            tableRowList.forEachIndexed { index, list ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp)
                        .background(
                            if (index % 2 == 0) AppColors.surface
                            else Color.White
                        )
                        .let { if (scrollable) it.horizontalScroll(state!!) else it },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Padding is chosen from each row's own lastIndex. A row with fewer cells than
                    // the header therefore pads its own last cell, which may sit in a different
                    // column from the header's padded one.
                    list.forEachIndexed { cellIndex, it ->
                        val values = when (cellIndex) {
                            0 -> PaddingValues(start = 16.dp)
                            list.lastIndex -> PaddingValues(end = 16.dp)
                            else -> null
                        }
                        // The padding is passed through to CellView, which applies it inside the
                        // fixed cell width.
                        CellView(
                            cell = it,
                            values = values,
                        )
                    }
                }
            }
        }
    }
}
