package app.table.edit

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.talmero.R
import com.fensaren.talmero.table.model.ChooseSeatItemModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Main seat sheet view.
 *
 * Notes:
 * - Grid uses fixed 3 columns and square cells.
 * - Add tile is hidden when [guestNumber] reaches 99.
 */




@Composable
fun ChooseSeatSheetView(
    seatList: List<ChooseSeatItemModel>,
    guestNumber:Int,
    onSelected: (ChooseSeatItemModel) -> Unit,
    onDelete: ((ChooseSeatItemModel) -> Unit)? = null,
    onAddSeat: (()->Unit)? = null,
    content: @Composable (sheetState: ModalBottomSheetState, coroutineScope: CoroutineScope) -> Unit
){
    // The seat callback runs before the hide is launched. Hiding is a suspend call, so it runs in
    // the sheet's own coroutine scope.
    CommonModalBottomSheetLayout(content = content, sheetContent = { sheetState, coroutineScope ->
        SeatSheetContent(
            seatList = seatList,
            guestNumber = guestNumber,
            onSelected = {
                onSelected(it)
                // Hide the sheet once a seat is picked
                coroutineScope.launch { sheetState.hide() }
            },
            onDelete = onDelete,
            onAddSeat = onAddSeat,
            onClose = { coroutineScope.launch { sheetState.hide() } }
        )
    })
}

/**
 * Sheet body. A null guestNumber hides the toolbar, and a null onClose hides the close icon.
 */
@Composable
fun SeatSheetContent(
    seatList: List<ChooseSeatItemModel>,
    guestNumber: Int? = null,
    onSelected: (ChooseSeatItemModel) -> Unit,
    onDelete: ((ChooseSeatItemModel) -> Unit)? = null,
    onAddSeat: (()->Unit)? = null,
    onClose:(()->Unit)? = null
){

    val cfg = LocalConfiguration.current
    val screenH = cfg.screenHeightDp
    // Cell width for 3 columns: screen width minus 16dp padding on each side and two 13.5dp gaps,
    // divided by 3. For example, a 360dp screen gives (360 - 32 - 27) / 3 ≈ 100.3dp. Keep this in
    // step with the Column padding and grid spacing below.
    val itemSize = (cfg.screenWidthDp.dp - 16.dp * 2 - 13.5.dp * 2) / 3
    val itemInset = 8.dp
    // Caps the sheet at the screen height minus 150dp, so an 800dp screen gives at most 650dp. The
    // grid scrolls inside that limit.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = (screenH - 150).dp)
            .background(Color.White)
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {

            // The toolbar is drawn only when guestNumber is non-null. ChooseSeatSheetView always
            // passes a value, so it always appears there.
            guestNumber?.let {
                // Toolbar
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(
                        text = stringResource(R.string.seat_order_select_seat),
                        style = AppTypography.title()
                            .copy(color = AppColors.getColorPrimaryVariant())
                    )
                    Row(verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        Image(painter = painterResource(R.drawable.ic_seat_guest), contentDescription = null)
                        Text(
                            text = stringResource(R.string.phone_seat_guest, it.toString()),
                            style = AppTypography.caption()
                                .copy(color = AppColors.getColorSecondary())
                        )
                    }

                }

            }


                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    verticalArrangement = Arrangement.spacedBy(13.5.dp),
                    horizontalArrangement = Arrangement.spacedBy(13.5.dp),
                ) {

                    // Each seat becomes one grid cell, in list order, ahead of the optional add
                    // tile.
                    seatList.forEach {
                        item {
                            SeatItemView(
                                size = itemSize,
                                inset = itemInset,
                                seatNumber = it.seatNumber,
                                dishQuantity = it.dishQuantity,
                                onClick = { onSelected(it) },
                                onDelete = onDelete?.let { delete ->
                                    { delete(it) }
                                }
                            )
                        }
                    }
                    // A null guestNumber counts as 0, so the add tile still shows. It needs both a
                    // callback and fewer than 99 guests.
                    if(onAddSeat != null && (guestNumber?:0) < 99){
                        item {
                            AddSeatItemView(
                                size = itemSize,
                                inset = itemInset,
                                onClick = onAddSeat
                            )
                        }
                    }


                }

        }
        // Drawn after the Column, so the Box stacks the close icon on top of the content at its
        // top-right corner.
        onClose?.let {onCloseHandle ->
            Image(
                painter = painterResource(R.drawable.ic_choose_seat_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 12.dp, top = 12.dp)
                    .clickableNoIndication(onClick = onCloseHandle)
            )
        }
    }
}



@Composable
private fun SeatItemView(
    size: Dp,
    inset: Dp,
    seatNumber: Int,
    dishQuantity: Int,
    onClick: () -> Unit,
    onDelete: (() -> Unit)? = null
) {
    Box(
        modifier = Modifier.size(size),
    contentAlignment = Alignment.BottomStart
    ) {


        // The tile is smaller than its cell by the inset and pinned to BottomStart, which leaves a
        // strip on the top and right. The delete icon at the cell's TopEnd overlaps the tile's
        // corner there.
        Box(
            modifier = Modifier
                .size(size - inset)
                .clip(AppShapes.getShapeSmall())
                .background(AppColors.getColorLightGray())
                .clickableNoIndication(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ){
                PeopleNumberView.bigView(seatNumber)
                Text(
                    text = stringResource(R.string.phone_seat_dish_items, dishQuantity.toString()),
                    style = AppTypography.body().copy(color = Color(0xFF595959))
                )
            }

        }

        // Drawn after the tile so the delete icon stacks above it. It is omitted entirely when
        // there is no delete callback.
        onDelete?.let {
            Image(
                painter = painterResource(R.drawable.ic_choose_sear_delete),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(24.dp)
                    .clickableNoIndication(onClick = it)
            )
        }
    }
}

/**
 * Uses the same cell size, inset and alignment as SeatItemView, so the add tile lines up with the
 * seat tiles in the grid.
 */
@Composable
private fun AddSeatItemView(
    size: Dp,
    inset: Dp,
    onClick: () -> Unit
){
    Box(
        modifier = Modifier.size(size),
        contentAlignment = Alignment.BottomStart
    ) {
        Box(
            modifier = Modifier
                .size(size - inset)
                .clip(AppShapes.getShapeSmall())
                .background(AppColors.getColorLightGray())
                .clickableNoIndication(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.ic_seat_add),
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                contentScale = ContentScale.FillBounds,
                colorFilter = ColorFilter.tint(AppColors.getColorPrimary())
            )
        }
    }
}
