/*
 * Shows the kitchen-receipt dish categories as a fixed-width vertical list whose items come from
 * the shared view model's categorized dishes. Tapping a row sends its category id to the view
 * model. Each row compares that id with the view model's selected id to decide its look. The
 * selected row gets a white background, bold text and a small bar at its left edge, drawn as a
 * custom path.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.ui.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model.ElreNorSelectProductViewModel

@Composable
private fun DishCategoryIndicator(
    modifier: BoxScope,
) {
    // The BoxScope receiver is used only to get align(CenterStart), so the bar sits vertically
    // centred on the row's left edge at 4 by 34 dp.
    Canvas(
        modifier = with(modifier) {
            Modifier.align(Alignment.CenterStart)
        }
            .width(4.dp)
            .height(34.dp)
    ) {
        drawIndicatorShape(this)
    }
}

// Bar with rounded right-hand corners, drawn from two quarter arcs joined by a straight edge
private fun drawIndicatorShape(drawScope: DrawScope) {
    drawScope.run {
        val width = drawScope.size.width
        val height = drawScope.size.height

        val path = Path().apply {
            reset()
            moveTo(0f, 0f)
            // The oval is centred at (0, width) with radius width, so the corner radius equals the
            // bar's width; the 90° sweep from 270° runs from (0, 0) to (width, width).
            arcTo(
                Rect(
                    left = 0f - width,
                    top = 0f,
                    right = width,
                    bottom = width * 2
                ), 270f, 90f, false
            )
            lineTo(
                x = width,
                y = height - width
            )
            // The oval is centred at (0, height - width), so at 4 by 34 dp the sweep from 0° runs
            // from (4, 30) down to (0, 34).
            arcTo(
                Rect(
                    left = 0f - width,
                    top = height - width * 2,
                    right = width,
                    bottom = height
                ), 0f, 90f, false
            )
            // Returns up the flat left edge, which lies against the row's start.
            lineTo(
                x = 0f,
                y = 0f
            )
            close()
        }

        // Draw the Path
        drawPath(
            path = path,
            color = AppColors.dividerAlt
        )
    }
}

@Composable
private fun DishCategoryListItemView(
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val backgroundColor = if (selected) Color.White else AppColors.colorGray

    // The 1 dp end padding comes before background, so a 1 dp strip on the right keeps the list's
    // surface colour and acts as a divider.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(62.dp)
            .clickableNoIndication(onClick = { onClick() })
            .padding(end = 1.dp)
            .background(backgroundColor),
        contentAlignment = Alignment.CenterStart
    ) {
        // The indicator is passed this BoxScope so it can align itself within the row.
        if (selected) {
            DishCategoryIndicator(modifier = this)
        }
        Text(
            text = title,
            modifier = Modifier.padding(start = 16.dp, end = 4.dp),
            style = if (selected)
                AppTypography.label
                    .copy(color = AppColors.dividerAlt)
            else
                AppTypography.body
                    .copy(color = AppColors.colorBackground),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}

@Composable
fun DishCategoryListView(contentPadding: PaddingValues) {
    val viewModel = viewModel<ElreNorSelectProductViewModel>()
    // Rows follow the map's value order, and the list is rebuilt on every recomposition.
    val productItems = viewModel.categorizedDishes.values.toList()

    LazyColumn(
        modifier = Modifier
            .width(110.dp)
            .fillMaxHeight()
            .background(AppColors.colorGray),
        contentPadding = contentPadding,
    ) {
        items(productItems) { category ->
            DishCategoryListItemView(
                title = category.name,
                selected = viewModel.selectedCategoryId.value == category.category_id,
                onClick = { viewModel.setSelectedCategoryId(category.category_id) }
            )
        }
    }
}
