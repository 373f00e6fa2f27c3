/*
 * Renders two settings rows for adding a printer, each a label on the left and a pair of options
 * pushed to the right. Neither row keeps state. The caller passes in the current choice, and each
 * tap is reported through onSelected, so the display changes only after the caller passes a new
 * value. Paper width travels as an index, while print mode travels as the string text or bitmap.
 */
package com.fensaren.phone_printer.add_printer.ui.view

import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.phone_printer.R

/**
 * Selected is passed to both options unchanged and compared against their fixed indexes 0 and 1,
 * so any other value equals neither. A tap always reports the tapped option's own index.
 */
@Composable
fun PaperWidthSelectorView(
    selected: Int,
    onSelected: (Int) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().background(Color.White)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.printer_paper_width),
            style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant)
        )
        // The weighted spacer takes all leftover width, which pushes the option group against the
        // row's right padding.
        Spacer(Modifier.weight(1f))
        Row(
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Option index 0 is 58mm paper, 1 is 80mm paper
            SelectableOption(
                selected,
                0,
                "58mm",
                { onSelected(0) }
            )
            SelectableOption(
                selected,
                1,
                "80mm",
                { onSelected(1) }
            )
        }
    }
}

/**
 * Mode is turned into an index so the same option component as the paper row can be reused. Taps
 * send the literal strings, so an unrecognized mode is only replaced once the user picks an
 * option.
 */
@Composable
fun PrintModeSelectorView(
    mode: String,
    onTips: () -> Unit,
    onSelected: (String) -> Unit,
) {
    // 0 for "text" mode, 1 for anything else ("bitmap")
    val selectedIndex = if (mode == "text") 0 else 1
    Row(
        modifier = Modifier.fillMaxWidth().background(Color.White)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.printer_printer_mode),
            style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant)
        )
        // The question icon sits just after the label. Tapping it calls only onTips and leaves the
        // mode unchanged.
        Spacer(Modifier.width(4.dp))
        Image(
            painter = painterResource(R.drawable.ic_printer_question),
            contentDescription = null,
            modifier = Modifier.clickableNoIndication {
                onTips()
            }
        )
        Spacer(Modifier.weight(1f))
        Row(
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.Top
        ) {
            SelectableOption(
                selectedIndex,
                0,
                stringResource(R.string.printer_print_mode_text),
                { onSelected("text") }
            )
            SelectableOption(
                selectedIndex,
                1,
                stringResource(R.string.printer_print_mode_bitmap),
                { onSelected("bitmap") }
            )
        }
    }
}

/**
 * One choice of a selector row: the selected or unselected mark and the option's text; it is
 * marked when selected equals its index.
 */
@Composable
private fun SelectableOption(
    selected: Int,
    index: Int,
    text: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.clickableNoIndication(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(
                if (selected == index) R.drawable.ic_printer_selected else R.drawable.ic_printer_unselected
            ),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Text(
            text = text,
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )
    }
}
