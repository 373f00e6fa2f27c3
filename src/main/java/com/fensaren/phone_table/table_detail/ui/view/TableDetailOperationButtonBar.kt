/*
 * Draws the table-detail action bar: a white row holding an optional people-count view, an
 * optional print button and a more-options icon, with a drop-down menu placed below it when
 * showMoreOptions is true. The caller owns whether the menu is open. The icon only calls option,
 * and the shaded backdrop only calls onDismiss, so the caller must flip showMoreOptions in both.
 * Which menu rows appear depends on whether onMoveDish and onCancel are null, on canUrge, and on
 * the view model's isAuthorizedUser for tableId. Menu rows are built by
 * OptionDropDownViewListItem, and the print button by the private OperationButton.
 */
package com.fensaren.phone_table.table_detail.ui.view

import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.table.view.PeopleNumberSmallView
import com.fensaren.phone_table.R
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel

@Composable
fun TableDetailOperationButtonBar(
    showPrint: Boolean = false,
    canUrge: Boolean = false,
    showMoreOptions: Boolean = false,
    option: () -> Unit,
    onDismiss: () -> Unit,
    onPrint: () -> Unit = {},
    onMove: () -> Unit = {},
    onMoveDish: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    onUrge: () -> Unit = {},
    onTransfer: () -> Unit = {},
    showPeople: Boolean,
    peopleNumber: Int,
    tableId: String?,
    onPeopleClick: () -> Unit = {}
) {
    // A Column stacks the menu under the bar instead of overlaying it, so the menu's fillMaxSize
    // backdrop only fills the space left below the row.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 12dp gap is added only together with the people view, so when people are hidden
            // the print button starts at the row's padding.
            if (showPeople) {
                PeopleNumberSmallView(peopleNumber, onPeopleClick)
                Spacer(modifier = Modifier.width(12.dp))
            }
            if (showPrint) {
                OperationButton(
                    icon = R.drawable.ic_opera_print,
                    text = stringResource(R.string.table_detail_print),
                    onClick = onPrint,
                    modifier = Modifier.width(106.dp)
                )
            }
            // The weighted spacer takes all leftover width, so the more-options icon stays at the
            // far end whichever buttons are shown.
            Spacer(modifier = Modifier.weight(1f))
            // This tap only reports the request through option. Nothing here toggles
            // showMoreOptions.
            Image(
                painter = painterResource(R.drawable.ic_more_options),
                contentDescription = null,
                modifier = Modifier.size(24.dp).clickableNoIndication(onClick = option)
            )
        }
        // The menu callbacks and tableId are passed through unchanged. Null onMoveDish or onCancel
        // hides those rows rather than disabling them.
        if (showMoreOptions) {
            OptionDropDown(
                canUrge = canUrge,
                tableId = tableId,
                onDismiss = onDismiss,
                onMoveDish = onMoveDish,
                onMove = onMove,
                onCancel = onCancel,
                onUrge = onUrge,
                onTransfer = onTransfer
            )
        }
    }
}

/**
 * Fixed-height outlined button with an icon and a label. The caller's modifier sets its width, as
 * the print button does with 106dp.
 */
@Composable
private fun OperationButton(
    modifier: Modifier = Modifier,
    icon: Int,
    text: String,
    onClick: () -> Unit
) {
    // The caller's modifier comes first, so a width it gives sizes the whole box. Clipping before
    // the background keeps the fill inside the rounded shape, and the border uses the same shape
    // to line up with it.
    Row(
        modifier = Modifier.then(modifier)
            .clip(shape = AppShapes.smallShape)
            .background(Color(0xFFFDFDFF))
            .height(30.dp)
            .border(
                width = 1.dp,
                color = AppColors.colorDisabled,
                shape = AppShapes.smallShape
            )
            .clickableNoIndication(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = 4.dp),
            style = AppTypography.buttonMedium.copy(color = AppColors.colorPrimaryVariant)
        )
    }
}

/**
 * Full-size shaded menu whose rows depend on the flags and on which callbacks are non-null.
 * Tapping the shaded backdrop calls onDismiss.
 */
@Composable
fun OptionDropDown(
    canUrge: Boolean,
    tableId: String?,
    onDismiss: () -> Unit,
    onMoveDish: (() -> Unit)? = null,
    onMove: () -> Unit = {},
    onCancel: (() -> Unit)? = null,
    onUrge: () -> Unit = {},
    onTransfer: () -> Unit = {}
) {
    // viewModel() returns the TableDetailViewModel held by the nearest ViewModelStoreOwner. It is
    // used here only to decide whether the transfer row is shown.
    val viewModel = viewModel<TableDetailViewModel>()
    // Tapping the shaded area around the list dismisses the drop-down
    Box(
        modifier = Modifier.fillMaxSize()
            .clickableNoIndication(onClick = onDismiss)
            .background(AppColors.colorShadow),
        contentAlignment = Alignment.TopStart
    ) {
        // Height is capped at 396dp, and rows past that scroll. The two positional
        // CornerSize(0.dp) arguments zero the top-start and top-end corners, so only the bottom
        // corners are rounded where the list hangs under the bar.
        LazyColumn(
            modifier = Modifier.fillMaxWidth()
                .heightIn(max = 396.dp)
                .clip(shape = AppShapes.extraLargeShape.copy(CornerSize(0.dp), CornerSize(0.dp)))
                .background(Color.White)
        ) {
            // Each optional row brings its own leading divider, keeping the order move dish, move,
            // urge, cancel, transfer.
            if (onMoveDish != null) {
                item { Divider() }
                item {
                    OptionDropDownViewListItem(
                        icon = R.drawable.ic_move_dish,
                        text = stringResource(R.string.phone_move_dish),
                        onClick = { onMoveDish() }
                    )
                }
            }
            item { Divider() }
            item {
                OptionDropDownViewListItem(
                    icon = R.drawable.ic_opera_move,
                    text = stringResource(R.string.table_detail_move),
                    onClick = { onMove() }
                )
            }
            if (canUrge) {
                item { Divider() }
                item {
                    OptionDropDownViewListItem(
                        icon = R.drawable.ic_opera_urge,
                        text = stringResource(R.string.table_detail_urge),
                        onClick = { onUrge() }
                    )
                }
            }
            // This divider is emitted whether or not the cancel row follows.
            item { Divider() }
            if (onCancel != null) {
                item {
                    OptionDropDownViewListItem(
                        icon = R.drawable.ic_opera_cancel,
                        text = stringResource(R.string.table_detail_cancel),
                        onClick = { onCancel() }
                    )
                }
            }
            item { Divider() }
            // isAuthorizedUser is evaluated again on every recomposition with the possibly-null
            // tableId. Only the transfer row adds a trailing divider.
            if (viewModel.isAuthorizedUser(tableId)) {
                item {
                    OptionDropDownViewListItem(
                        icon = R.drawable.ic_quick_transfer_order,
                        text = stringResource(R.string.order_transfer_order),
                        onClick = { onTransfer() }
                    )
                }
                item { Divider() }
            }
        }
    }
}

/**
 * One menu row: a 16dp icon and a single-line label.
 */
@Composable
fun OptionDropDownViewListItem(
    icon: Int,
    text: String,
    onClick: (() -> Unit)?
) {
    // A null onClick still leaves the row clickable, but the tap does nothing.
    Row(
        modifier = Modifier.clickableNoIndication(onClick = { onClick?.invoke() })
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        // weight(1f) gives the label all remaining width, so with maxLines = 1 a long label is cut
        // with an ellipsis instead of wrapping or pushing the row wider.
        Text(
            text = text,
            modifier = Modifier.padding(start = 4.dp).weight(1f),
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
