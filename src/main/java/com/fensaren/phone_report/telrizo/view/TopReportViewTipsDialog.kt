/*
 * Shows a modal dialog with a title, a column of tip lines and a full-width confirm button. The
 * general overload takes the text from its caller, while the second overload reads a
 * product-statistics title and two tips from string resources and passes them to the first. Back
 * press, outside tap and the button all call the same onDismissRequest, so the caller controls
 * whether the dialog stays shown.
 */
package com.fensaren.phone_report.telrizo.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.DialogContentLayout
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.phone_report.R

@Composable
fun TopReportViewTipsDialog(title: String, tipsList: List<String>, onDismissRequest: () -> Unit) {
    // The dialog stays composed until the caller stops calling this function, so onDismissRequest
    // must clear whatever state shows it.
    Dialog(onDismissRequest = onDismissRequest) {
        DialogContentLayout {
            Text(
                text = title,
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(18.dp)
            ) {
                // Each string becomes its own Text, 18dp apart. An empty list leaves only the
                // title and the button.
                tipsList.forEach { line: String ->
                    Text(
                        text = line,
                        style = AppTypography.body.copy(color = AppColors.colorSecondary)
                    )
                }
            }
            // Passing onDismissRequest here makes the confirm button close the dialog the same way
            // a back press does.
            CommonButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                text = stringResource(R.string.report_got_it),
                size = ButtonSize.Large,
                onClick = onDismissRequest
            )
        }
    }
}

@Composable
fun TopReportViewTipsDialog(onDismissRequest: () -> Unit) {
    // The strings are read during composition, so they follow the current locale and
    // configuration.
    val title = stringResource(R.string.report_product_statistics_tips_title)
    val tipsList = listOf(
        stringResource(R.string.report_product_statistics_tips_1),
        stringResource(R.string.report_product_statistics_tips_2)
    )
    TopReportViewTipsDialog(
        title = title,
        tipsList = tipsList,
        onDismissRequest = onDismissRequest
    )
}
