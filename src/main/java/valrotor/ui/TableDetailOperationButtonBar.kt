/*
 * Builds the action bar on a table's detail screen and the dropdown of further actions it can
 * open. TableDetailOperationButtonBar draws a white row with an optional people-count control, an
 * optional print button and a more-options icon at the far end. OptionDropDown lists the extra
 * actions as OptionDropDownViewListItem rows separated by dividers. Which rows appear depends on
 * the nullable callbacks, the showUrge flag and TableDetailViewModel.isOperable. Nothing here
 * holds state: whether the dropdown is shown and every action are decided by the caller through
 * parameters and lambdas.
 */
package valrotor.ui

import androidx.annotation.DrawableRes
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.foundation.shape.CornerSize
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.colorDisabled
import app.theme.colorPrimaryVariant
import app.theme.colorShadow
import app.theme.listItemTextStyle
import app.theme.operationTextStyle
import app.theme.shapeSmall
import app.theme.shapeXLarge
import app.table.edit.smallView
import app.ext.clickableNoIndication
import com.fensaren.phone_table.R
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel

@Composable
fun OperationButton(
    modifier: Modifier = Modifier,
    icon: Int,
    text: String,
    onClick: () -> Unit
) {

    // Clipping comes before the background so the fill follows shapeSmall's corners, and the
    // border uses the same shape so outline and fill line up. Height is fixed at 30dp, while width
    // comes from the caller's modifier; the print button passes 106dp.
    Row(
        modifier = modifier
            .clip(shape = shapeSmall)
            .background(color = Color(0xFFFDFDFF))
            .height(30.dp)
            .border(width = 1.dp, color = colorDisabled, shape = shapeSmall)
            .clickableNoIndication(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically) {
        // contentDescription is null, so screen readers label the button only through the Text
        // beside the icon.
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = 4.dp),
            style = operationTextStyle().copy(color = colorPrimaryVariant),
        )
    }
}

@Composable
fun OptionDropDown(
    showUrge: Boolean,
    tableId: String?,
    onDismiss: () -> Unit,
    onMoveDish: (() -> Unit)? = null,
    onMove: () -> Unit = {},
    onCancel: (() -> Unit)? = null,
    onUrge: () -> Unit = {},
    onTransfer: () -> Unit = {}
) {
    // viewModel() returns the TableDetailViewModel held by the nearest ViewModelStoreOwner, so the
    // dropdown uses that shared instance instead of creating a new one on each recomposition.
    val tableDetailViewModel: TableDetailViewModel = viewModel()

    // The shaded Box fills the available space and calls onDismiss on a tap; the list is drawn at
    // its top start.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickableNoIndication(onClick = onDismiss)
            .background(color = colorShadow),
        contentAlignment = Alignment.TopStart
    ) {
        // Height is capped at 396dp, so a longer list scrolls. Only the bottom corners are rounded
        // because both top corners are set to 0dp. With every entry enabled the order is: divider,
        // move dish, divider, move, divider, urge, divider, cancel, divider, transfer, divider.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 396.dp)
                .clip(shape = shapeXLarge.copy(topEnd = CornerSize(0.dp), topStart = CornerSize(0.dp)))
                .background(color = Color.White),
            content = {
                if (onMoveDish != null) {
                    // The move-dish row and its divider are added only when a callback is passed.
                    // A null onMoveDish hides the entry instead of showing a row that does
                    // nothing.
                    item { Divider() }

                    item {
                        OptionDropDownViewListItem(
                            icon = R.drawable.ic_move_dish,
                            text = stringResource(id = R.string.phone_move_dish),
                            onClick = onMoveDish,
                        )
                    }
                }

                item { Divider() }

                item {
                    // Move is always listed; when the caller passes nothing, its default empty
                    // lambda makes the tap do nothing.
                    OptionDropDownViewListItem(
                        icon = R.drawable.ic_opera_move,
                        text = stringResource(id = R.string.table_detail_move),
                        onClick = onMove
                    )
                }


                if (showUrge) {
                    // Urge depends on the showUrge flag, not on whether a callback was passed. If
                    // showUrge is true and onUrge is left at its default, the row is shown but
                    // does nothing.
                    item { Divider() }

                    item {
                        OptionDropDownViewListItem(
                            icon = R.drawable.ic_opera_urge,
                            text = stringResource(id = R.string.table_detail_urge),
                            onClick = onUrge,
                        )
                    }
                }

                item { Divider() }

                if (onCancel != null) {
                    // Cancel is shown only for a non-null onCancel, following the same pattern as
                    // move dish.
                    item {
                        OptionDropDownViewListItem(
                            icon = R.drawable.ic_opera_cancel,
                            text = stringResource(id = R.string.table_detail_cancel),
                            onClick = onCancel
                        )
                    }
                }

                item { Divider() }

                if (tableDetailViewModel.isOperable(tableId)) {
                    // isOperable is called during composition with tableId, which may be null, and
                    // decides whether the transfer row and its closing divider appear.
                    item {
                        OptionDropDownViewListItem(
                            icon = R.drawable.ic_quick_transfer_order,
                            text = stringResource(id = R.string.order_transfer_order),
                            onClick = onTransfer
                        )
                    }

                    item { Divider() }
                }
            }
        )
    }
}

@Composable
fun OptionDropDownViewListItem(
    @DrawableRes icon: Int,
    text: String,
    onClick: (() -> Unit)?
) {

    // The click handler is applied before the padding, so the 16dp padding is part of the tappable
    // area. A null onClick leaves the row tappable but without any effect.
    Row(
        modifier = Modifier
            .clickableNoIndication { onClick?.invoke() }
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        // weight(1f) gives the label the width left after the icon. With softWrap off and one
        // line, a long label ends in an ellipsis instead of making the row taller.
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 4.dp)
                .weight(1f),
            style = listItemTextStyle().copy(color = colorPrimaryVariant),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }
}

@Composable
fun TableDetailOperationButtonBar(
    showPrint: Boolean = false,
    showUrge: Boolean = false,
    showMore: Boolean = false,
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
    onPeopleChange: () -> Unit = {},
) {


    // The bar comes first and the dropdown is composed under it only when showMore is true.
    // Tapping the icon just calls option, so the caller must set showMore to open the dropdown and
    // clear it in onDismiss.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (showPeople) {
                // onPeopleChange takes no arguments, so the new count is not delivered through
                // this callback.
                smallView(
                    source = peopleNumber,
                    onValueChange = onPeopleChange
                )

                Spacer(Modifier.width(12.dp))
            }

            if (showPrint) {
                OperationButton(
                    modifier = Modifier.width(106.dp),
                    icon = R.drawable.ic_opera_print,
                    text = stringResource(id = R.string.table_detail_print),
                    onClick = onPrint,
                )
            }

            // This weighted spacer takes all free width, which keeps the more-options icon at the
            // right end whichever controls come before it.
            Spacer(Modifier.weight(1f))

            // The 24dp icon is the only way to open the dropdown from this bar; it forwards the
            // tap to option.
            Image(
                painter = painterResource(id = R.drawable.ic_more_options),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clickableNoIndication(onClick = option)
            )
        }

        if (showMore) {

            OptionDropDown(
                showUrge = showUrge,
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
