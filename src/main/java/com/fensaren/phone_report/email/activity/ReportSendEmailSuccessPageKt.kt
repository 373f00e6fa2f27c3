/*
 * Draws the confirmation screen shown after a report is submitted: a white Scaffold with an empty
 * top bar hosts a centered column with an icon, a title, an explanatory message and a back button.
 * The page reads its host Activity from LocalContext and passes it down so the button can close
 * that Activity through finishActivity.
 */
package com.fensaren.phone_report.email.activity

import android.app.Activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.theme.AppColors
import app.theme.AppTypography

import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.phone_report.R

@Composable
fun ReportSendEmailSuccessPage() {
    // The cast assumes the composition's Context is the Activity itself; a wrapped or non-Activity
    // context makes it throw ClassCastException.
    val activity = LocalContext.current as Activity
    Scaffold(
        topBar = {},
        backgroundColor = Color.White,
    ) { innerPadding -> buildSuccessContent(activity, innerPadding) }
}

@Composable
fun buildSuccessContent(activity: Activity, innerPadding: PaddingValues) {
    // Fills the screen with 24dp side padding and 54dp top padding, and stacks the children from
    // the top, centered horizontally.
    Column(
        modifier = Modifier.fillMaxSize().padding(start = 24.dp, top = 54.dp, end = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription marks the icon as decorative, so screen readers skip it.
        Image(
            painter = painterResource(id = R.drawable.ic_success),
            contentDescription = null,
            modifier = Modifier.size(60.dp),
        )

        Text(
            text = stringResource(id = R.string.report_submit_success),
            modifier = Modifier.padding(top = 16.dp),
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
        )

        // TextAlign.Center keeps the message centered if it wraps onto several lines, matching the
        // column's horizontal centering.
        Text(
            text = stringResource(id = R.string.report_report_will_send),
            modifier = Modifier.padding(top = 12.dp),
            textAlign = TextAlign.Center,
            style = AppTypography.body.copy(color = AppColors.colorSecondary),
        )

        // Full-width button placed 54dp below the message; tapping it finishes the host Activity.
        CommonButton(
            modifier = Modifier.fillMaxWidth().padding(top = 54.dp),
            text = stringResource(id = R.string.report_back),
            style = ButtonStyle.OutlineAccent,
            size = ButtonSize.Large,
            onClick = { finishActivity(activity) },
        )
    }
}

fun finishActivity(activity: Activity) {
    activity.finish()
}
