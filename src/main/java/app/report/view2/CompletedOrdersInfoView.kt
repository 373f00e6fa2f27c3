/*
 * Renders a completed-orders report card: a header row with title, optional quantity, amount and a
 * trailing icon, followed by one line per item when expanded. CompletedOrdersInfoView holds the
 * only state, an expanded flag, and a header click either goes to onMoreClick or flips that flag.
 * Each item line is drawn by CompletedOrdersInfoItemView, which shows the item's sign followed by
 * its absolute amount with a currency symbol.
 */
package app.report.view2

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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.model.CompletedOrdersInfoItemModel
import com.fensaren.project_common.utils.PriceFormatter
import kotlin.math.abs

/**
 * The row is fixed at 42dp, the same height as the card header, so lines stay even. The title
 * takes the remaining width through weight and wraps to at most two lines, leaving the amount at
 * its natural width on the right.
 */
@Composable
fun CompletedOrdersInfoItemView(model: CompletedOrdersInfoItemModel) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp)
            .background(Color.White)
            .padding(start = 12.dp, end = 32.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(
            modifier = Modifier
                .size(3.dp)
                .clip(CircleShape)
                .background(AppColors.colorSecondary)
        )
        Text(
            text = model.title,
            modifier = Modifier.padding(start = 3.dp).weight(1f),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = AppTypography.body.copy(color = AppColors.colorSecondary),
        )
        // The sign comes only from model.sign because abs strips the amount's own sign. An amount
        // of -1500 with sign "-" therefore prints a single minus before the formatted 1500.
        Text(
            text = "${model.sign}${PriceFormatter.formatWithSymbol(abs(model.amount))}",
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )
    }
}

/**
 * expandable defaults to whether items has entries. Passing expandable true with null or empty
 * items still never expands, because every toggle and icon check also tests items.
 */
@Composable
fun CompletedOrdersInfoView(
    title: String,
    count: Int,
    amount: Long,
    prefix: String = "",
    margin: PaddingValues,
    items: List<CompletedOrdersInfoItemModel>? = null,
    expandable: Boolean = items.isNullOrEmpty().not(),
    showMoreIcon: Boolean = false,
    initiallyExpanded: Boolean = false,
    onMoreClick: (() -> Unit)? = null,
) {
    // remember keeps the flag across recompositions. initiallyExpanded is read only on first
    // composition, so later changes to it do nothing.
    val expanded = remember { mutableStateOf(initiallyExpanded) }

    // showMoreIcon takes priority. When it is set, a click only invokes onMoreClick (nothing if
    // that is null), and the card never toggles.
    fun onToggleClick() {
        if (showMoreIcon) {
            onMoreClick?.invoke()
        } else if (expandable && items.isNullOrEmpty().not()) {
            expanded.value = !expanded.value
        }
    }

    // Collapsed state squares off the bottom corners
    val shape = if (expanded.value) AppShapes.smallShape else AppShapes.smallShape.copy(
        bottomEnd = CornerSize(0.dp),
        bottomStart = CornerSize(0.dp),
    )
    // The same shape drives both clip and border, so the background and outline follow the same
    // corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(margin)
            .clip(shape)
            .background(AppColors.colorGray)
            .border(1.dp, AppColors.colorGray, shape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(42.dp)
                .padding(horizontal = 12.dp)
                .clickableNoIndication(onClick = ::onToggleClick),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Weights are title 1, quantity group 0.8 and amount 1. When count is 0 the quantity
            // group is left out, so title and amount split the width evenly.
            Text(text = title, modifier = Modifier.weight(1f), style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant))
            if (count > 0) {
                Row(modifier = Modifier.weight(0.8f), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                    Text(text = stringResource(id = R.string.report_qty), style = AppTypography.caption.copy(color = AppColors.colorSecondary))
                    Text(text = count.toString(), modifier = Modifier.padding(start = 2.dp), style = AppTypography.caption.copy(AppColors.colorPrimaryVariant))
                }
            }
            // Unlike the item lines, the header does not apply abs: prefix is prepended to the
            // formatted amount exactly as given.
            Text(
                text = prefix + PriceFormatter.formatWithSymbol(amount),
                modifier = Modifier.weight(1f),
                style = AppTypography.subtitle.copy(color = AppColors.colorOnPrimary),
                textAlign = TextAlign.End
            )
            if (showMoreIcon) {
                Image(
                    painter = painterResource(id = R.drawable.ic_more_grey),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(16.dp)
                )
            } else if (expandable && items.isNullOrEmpty().not()) {
                Image(
                    painter = painterResource(id = if (expanded.value) R.drawable.ic_collapse else R.drawable.ic_expand),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(16.dp)
                )
            } else {
                // The spacer keeps the icon's 4dp plus 16dp footprint, so amounts line up whether
                // or not an icon is shown.
                Spacer(modifier = Modifier.padding(start = 4.dp).size(16.dp))
            }
        }
        // The non-null assertion below relies on this check having excluded null.
        if (expanded.value && items.isNullOrEmpty().not() == true) {
            // A divider goes only before the second and later items, so n items get n-1 dividers.
            items!!.forEachIndexed { index, item ->
                if (index != 0) Divider(color = AppColors.colorGray, thickness = 1.dp)
                CompletedOrdersInfoItemView(model = item)
            }
        }
    }
}
