/*
 * Draws an expandable summary card for a report: a 42 dp header row with a title, an optional
 * quantity, a signed amount and a trailing icon, followed by one row per item when expanded. The
 * header click either hands off to the caller's onClick or toggles a locally remembered expanded
 * flag. Item rows come from renderItem, and their padding is sized so their amounts line up with
 * the header's amount column.
 */
package report.ui.view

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
import app.date.CurrencyFormatter
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.model.CompletedOrdersInfoItemModel
import kotlin.math.abs

@Composable
fun renderInfoView(
    title: String,
    count: Int,
    amount: Long,
    sign: String = "",
    margin: PaddingValues,
    items: List<CompletedOrdersInfoItemModel>? = null,
    expandable: Boolean = !items.isNullOrEmpty(),
    showMore: Boolean = false,
    initiallyExpanded: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // remember has no keys, so initiallyExpanded is read only on first composition; later changes
    // to it do not reset the toggle.
    val expanded = remember { mutableStateOf(initiallyExpanded) }
    // While collapsed, the bottom corners are squared off.
    val shape = if (expanded.value) {
        AppShapes.shapeSmall
    } else {
        AppShapes.shapeSmall.copy(bottomEnd = CornerSize(0.dp), bottomStart = CornerSize(0.dp))
    }

    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(margin)
            .clip(shape)
            .background(AppColors.colorGray)
            .border(1.dp, AppColors.colorGray, shape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth().height(42.dp).padding(horizontal = 12.dp)
                .clickableNoIndication {
                    // showMore wins. When it is true, a tap only calls onClick, or does nothing if
                    // onClick is null, and never toggles. Otherwise a tap toggles only if
                    // expandable is true and items is non-empty; for example, expandable = true
                    // with an empty list does nothing.
                    if (showMore) onClick?.invoke() else if (expandable && !items.isNullOrEmpty()) {
                        expanded.value = expanded.value.not()
                    }
                }) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
            )

            // A count of zero or less drops the quantity block, so the title and amount split the
            // row by their equal weights alone.
            if (count > 0) {
                Row(
                    modifier = Modifier.weight(0.8f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = stringResource(R.string.report_qty),
                        style = AppTypography.label.copy(color = AppColors.colorSecondary)
                    )

                    Text(
                        modifier = Modifier.padding(start = 2.dp),
                        text = count.toString(),
                        style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                    )
                }
            }

            // The amount is formatted as passed in, without abs, with the caller's sign placed in
            // front.
            Text(
                text = sign + CurrencyFormatter.formatPrice(amount),
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.End,
                style = AppTypography.caption.copy(color = AppColors.colorOnPrimary)
            )

            // The icon choice follows the same branching as the click handler. The else Spacer
            // keeps the same 4 dp plus 16 dp footprint, so amounts stay right-aligned at the same
            // spot whether or not an icon is shown.
            if (showMore) {
                Image(
                    modifier = Modifier.padding(start = 4.dp).size(16.dp),
                    painter = painterResource(id = R.drawable.ic_more_grey),
                    contentDescription = null
                )
            } else if (expandable && !items.isNullOrEmpty()) {
                Image(
                    modifier = Modifier.padding(start = 4.dp).size(16.dp),
                    painter = painterResource(id = if (expanded.value) R.drawable.ic_collapse else R.drawable.ic_expand),
                    contentDescription = null
                )
            } else {
                Spacer(modifier = Modifier.padding(start = 4.dp).size(16.dp))
            }
        }

        // Items appear whenever the flag is true and the list is non-empty, even if expandable is
        // false, for instance when initiallyExpanded starts the card open. Dividers go between
        // items only, never above the first.
        if (expanded.value.and(items.isNullOrEmpty().not())) {
            items?.forEachIndexed { index, completedOrdersInfoItemModel ->
                if (index != 0) Divider(color = AppColors.colorGray, thickness = 1.dp)
                renderItem(completedOrdersInfoItemModel)
            }
        }
    }
}

/**
 * Renders one white item row. The 32 dp end padding equals the header's 12 dp padding plus its 4
 * dp and 16 dp icon slot, so item amounts end where the header amount ends.
 */
@Composable
fun renderItem(model: CompletedOrdersInfoItemModel) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .height(42.dp)
            .background(Color.White)
            .padding(start = 12.dp, end = 32.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier
                .size(3.dp)
                .clip(CircleShape)
                .background(color = AppColors.colorSecondary)
        )
        // The weight makes the title take the remaining width and pushes the amount to the end;
        // long titles wrap to two lines, then get an ellipsis.
        Text(
            modifier = Modifier.padding(start = 3.dp).weight(1f),
            text = model.title,
            style = AppTypography.title.copy(color = AppColors.colorSecondary),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        // abs strips the numeric sign so only model.sign is shown. An amount of -1500 with sign
        // "-" renders as "-" followed by the formatted 1500, not a doubled minus.
        Text(
            text = "${model.sign}${CurrencyFormatter.formatPrice(abs(model.amount))}",
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
        )
    }
}
