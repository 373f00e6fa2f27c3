/*
 * One dish row of the split-order page: a selection mark and the dish name, its spec and option
 * texts, the price of the chosen quantity, and a minus / count / plus stepper while the dish is
 * selected (the ordered quantity otherwise). The row hands taps to its callbacks; the view model
 * keeps the quantity between 1 and the ordered quantity.
 */
package split_dish

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.project_common.utils.PriceFormatter
import com.fensaren.zenritra.R
import com.fensaren.zenritra.split_order.model.SplitDish

/**
 * isSelected is the tap handler for the whole row, not a flag. The selection itself is read from
 * splitDish.isSelected.
 */
@Composable
fun SplitDishItem(
    splitDish: SplitDish,
    isSelected: () -> Unit,
    onAdd: () -> Unit,
    onRemove: () -> Unit,
    dividerVisible: Boolean,
) {
    // Read once, so the mark, the stepper and the count below all decide from the same value in
    // this composition.
    val selected = splitDish.isSelected.value
    // Taps anywhere in this column go to isSelected, including the divider area.
    Column(modifier = Modifier.fillMaxWidth().clickableNoIndication(onClick = isSelected)) {
        // Top alignment keeps the 24 dp mark level with the dish name when the name wraps onto
        // several lines.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The mark only swaps its drawable with selected. It has no click handler of its own,
            // so a tap on it falls to the column's handler.
            Image(
                painter = painterResource(
                    if (selected) R.drawable.ic_move_dish_selected else R.drawable.ic_move_dish_unselected
                ),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
            // weight(1f) gives the texts all the width left after the 24 dp mark and the 12 dp
            // gap.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(text = splitDish.dish_name, style = AppTypography.body)
                // A dish with no attributes gets no caption, and so no extra 8 dp gap, because
                // spacedBy only adds space between children that exist.
                if (splitDish.dish_attrs.isNotEmpty()) {
                    // Attributes are joined with a comma and a space, for example "Large, No ice".
                    Text(text = splitDish.dish_attrs.joinToString(", "), style = AppTypography.caption)
                }
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) makes the price take the row's free width, which pushes the
                    // stepper or the count to the right edge.
                    Text(
                        text = PriceFormatter.formatWithSymbol(splitDish.dishes_price.value),
                        modifier = Modifier.weight(1f),
                        style = AppTypography.body,
                    )
                    // Only a selected dish shows the stepper. An unselected one shows its ordered
                    // count instead.
                    if (selected) {
                        // Each tap on the minus image calls onRemove.
                        Image(
                            painter = painterResource(R.drawable.ic_move_dish_minus),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp).clickableNoIndication(onClick = onRemove),
                        )
                        // A minimum width of 24 dp, with the text centred, keeps the minus and
                        // plus icons still while the count stays narrower than that.
                        Text(
                            text = splitDish.quantity.value.toString(),
                            modifier = Modifier.widthIn(min = 24.dp),
                            style = AppTypography.body,
                            textAlign = TextAlign.Center,
                        )
                        // Each tap on the plus image calls onAdd.
                        Image(
                            painter = painterResource(R.drawable.ic_move_dish_plus),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp).clickableNoIndication(onClick = onAdd),
                        )
                    } else {
                        // total_quantity is shown after an x, so an ordered quantity of 3 prints
                        // as x3.
                        Text(text = "x${splitDish.total_quantity}", style = AppTypography.body)
                    }
                }
            }
        }
        // dividerVisible lets the caller leave the line out, for example under the last row of a
        // list.
        if (dividerVisible) {
            // The 48 dp start padding is 12 dp row padding + 24 dp mark + 12 dp gap, so the line
            // begins under the dish name rather than under the mark.
            Divider(modifier = Modifier.padding(start = 48.dp), color = AppColors.colorGray)
        }
    }
}
