/*
 * Builds a settings screen with a single tip toggle and a save button, both driven by the view
 * model's load state. TipsSettingPage creates a local switch state seeded from the model and hands
 * that same object to both the content and the bottom bar. The toggle writes only to this local
 * state, and the save button later passes its value to saveSettings. The toggle and the save bar
 * appear only when loadState is Completed.
 */
package app.checkout.tips

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.zenritra.tips.viewmodel.TipsSettingViewModel
import com.fensaren.talmero.R
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonSwitcher

@Composable
fun TipsSettingPage() {
    val model: TipsSettingViewModel = viewModel()

    // The switch is seeded with the stored value, and again once loadSettings has read it.
    val tipsSwitch = remember(model.tipsWhenSwipe.value) { mutableStateOf(model.tipsWhenSwipe.value) }
    // Content and bottomBar receive the same tipsSwitch instance, so the value that save reads is
    // exactly what the toggle last wrote.
    Scaffold(
        topBar = TipsSettingSingletons.settingLambda,
        content = { paddingValues ->
            TipsSettingContent(model, tipsSwitch, paddingValues)
        },
        backgroundColor = AppColors.colorGray,
        bottomBar = { TipsSettingBody(model, tipsSwitch)}
    )
}

@Composable
fun TipsSettingBody(
    model: TipsSettingViewModel,
    tipsSwitch: MutableState<Boolean>
) {
    // In every state other than Completed, this composes nothing, leaving the bottom bar empty.
    if (model.loadState.value == LoadState.Completed) {
        CommonDividerBottomView {
            SaveButton(model, tipsSwitch)
        }
    }
}

@Composable
fun SaveButton(
    model: TipsSettingViewModel,
    tipsSwitch: MutableState<Boolean>
) {
    CommonButton(
        Modifier.fillMaxWidth(),
        stringResource(R.string.common_save),
        size = ButtonSize.Large,
        enabled = true
    ) {
        // The button is always enabled, so a tap saves the current toggle value even if it was
        // never changed.
        saveSetting(model, tipsSwitch)
    }
}

private fun saveSetting(
    model: TipsSettingViewModel,
    tipsSwitch: MutableState<Boolean>
) {
    // This is the only place the toggle's value reaches the model.
    model.saveSettings(tipsSwitch.value)
}

@Composable
fun TipsSettingContent (
    model: TipsSettingViewModel,
    tipsSwitch: MutableState<Boolean>,
    paddingValues: PaddingValues
) {
    // NoLoading renders nothing at all. Any state not listed here falls into else and shows the
    // empty view, pushed 110dp down from the top.
    when (model.loadState.value) {
        LoadState.NoLoading -> {}

        LoadState.Loading -> {
            CommonLoading(modifier = Modifier.fillMaxSize())
        }

        LoadState.Completed -> {
            TipsSettingPageContentView(paddingValues, tipsSwitch)
        }

        else -> {
            CommonEmpty(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 110.dp),
                text = stringResource(R.string.common_no_data_yet)
            )
        }
    }

}

@Composable
fun TipsSettingPageContentView(paddingValues: PaddingValues, tipsSwitch: MutableState<Boolean>) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = paddingValues.calculateBottomPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.tips_when_swipe_card),
                modifier = Modifier.weight(1f),
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
            )
            // Flipping the switch only updates the shared local state. Nothing is persisted until
            // save is pressed.
            CommonSwitcher(width = 54.dp, height = 30.dp, checked = tipsSwitch.value) { isOn ->
                tipsSwitch.value = isOn
            }
        }
    }
}
