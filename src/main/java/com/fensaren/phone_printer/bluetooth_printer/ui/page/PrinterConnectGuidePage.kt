/*
 * Shows a three-step printer connection guide with a "next step" button pinned to the bottom. The
 * caller passes two parallel lists: string resource ids for the step tips and drawable ids for the
 * step images, matched by index. Each step is drawn by GuideStepView. Pressing the button passes
 * the current Activity to the view model's checkBluetoothAndFinish.
 */
package com.fensaren.phone_printer.bluetooth_printer.ui.page

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.bluetooth_printer.view_model.PrinterConnectGuideViewModel
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

/**
 * Both lists need at least three entries, or indexing throws IndexOutOfBoundsException. Only
 * indices 0 to 2 are read, and any extra entries are ignored.
 */
@Composable
internal fun PrinterConnectGuidePage(
    guideStepTips: List<Int>,
    guideStepImage: List<Int>,
) {
    // The cast requires the composition's context to be an Activity itself, not a wrapper;
    // otherwise it throws ClassCastException.
    val activity = LocalContext.current as Activity
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the same view
    // model is kept across recompositions.
    val viewModel: PrinterConnectGuideViewModel = viewModel()

    // The top bar is empty, so only the bottom inset from innerPadding is applied to the content
    // below.
    Scaffold(
        topBar = {},
        bottomBar = {
            CommonDividerBottomView {
                // The click lambda captures the activity resolved above, so the view model
                // receives the Activity hosting this page.
                CommonButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.printer_connected_next_step),
                    size = ButtonSize.Large,
                    onClick = { viewModel.checkBluetoothAndFinish(activity) }
                )
            }
        },
        backgroundColor = Color.White,
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = innerPadding.calculateBottomPadding() + 16.dp
                    ),
                verticalArrangement = Arrangement.spacedBy(32.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Steps are hard-coded as 1 to 3. Each badge number is paired with the tip and
                // image at index number minus one.
                GuideStepView(
                    number = 1,
                    text = stringResource(guideStepTips[0]),
                    imageRes = guideStepImage[0]
                )
                GuideStepView(
                    number = 2,
                    text = stringResource(guideStepTips[1]),
                    imageRes = guideStepImage[1]
                )
                GuideStepView(
                    number = 3,
                    text = stringResource(guideStepTips[2]),
                    imageRes = guideStepImage[2]
                )
            }
        }
    )
}

/**
 * Draws one step: a numbered badge and tip text in a row, with a full-width image below it.
 */
@Composable
private fun GuideStepView(
    number: Int,
    text: String,
    imageRes: Int
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(18.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The badge is a 24 dp box clipped by AppShapes.pillShape and filled with
            // AppColors.dividerAlt. The number is centred inside it in white.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(AppShapes.pillShape)
                    .background(AppColors.dividerAlt),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = number.toString(),
                    style = AppTypography.label.copy(color = Color.White)
                )
            }

            Text(
                text = text,
                style = AppTypography.body.copy(
                    color = AppColors.colorPrimaryVariant
                )
            )
        }

        // The image has a fixed height of 149 dp, and its content description is null, so
        // accessibility services skip it. The tip text above carries the step's meaning.
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(149.dp)
        )
    }
}
