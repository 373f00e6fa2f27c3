/*
 * Shows a bottom sheet for starting a shift. It is a dimmed scrim plus a white panel that slides
 * up, visible while the view model's isChangeScheduleInProgress flag is true. A coroutine
 * refreshes a remembered clock string every second. The cashier's starting cash lives in a second
 * remembered string, which the numeric keypad edits through DecimalInputFilter. On submit,
 * CurrencyFormatter parses that string and the result goes to startChangeSchedule. Small private
 * get/set helpers wrap both MutableState holders, so every read and write of them goes through one
 * place.
 */
package shift.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.common.util.DecimalInputFilter
import view.NumericKeypad
import app.date.CurrencyFormatter
import app.date.TimezoneDateManager
import app.ext.clickableNoIndication
import com.fensaren.talmero.R
import com.fensaren.talmero.manage.shift.view_model.ShiftViewModel
import kotlinx.coroutines.delay

@Composable
fun StartShiftSheet() {

    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the
    // visibility flag and current user here are shared with any other composable that asks the
    // same owner.
    val mShiftViewModel: ShiftViewModel = viewModel()

    // The initial time is computed once, at first composition; remember keeps the state across
    // recompositions, so after that only the loop below changes it.
    val timeText = remember { mutableStateOf(getTimeText()) }
    // Keyed on a constant, this effect starts once when StartShiftSheet enters composition and is
    // cancelled when it leaves. It sits outside AnimatedVisibility, so it keeps ticking while the
    // sheet is hidden.
    LaunchedEffect(true) {
        // 使用协程循环更新时间
        while (true) {
            // delay suspends, so cancelling the effect takes effect here; it also paces the loop
            // to roughly one update per second.
            delay(1000)
            setTimeText(timeText, getTimeText())
        }
    }

    //收银员输入的金额
    val inputAmount = remember { mutableStateOf("") }

    // AnimatedVisibility below reads the flag and keeps the sheet composed until its exit
    // animations finish. The scrim tap below sets it to false, which closes the sheet.
    run {
        AnimatedVisibility(
            visible = mShiftViewModel.isChangeScheduleInProgress,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // orEmpty yields an empty name when there is no current user or no nickname, so the
            // header Text still renders.
            val displayName = mShiftViewModel.currentUser?.nickname.orEmpty()
            Box(modifier = Modifier.fillMaxSize()) {
                // The scrim is declared first, so it is drawn beneath the panel; only taps outside
                // the panel reach it, and clearing the flag starts the fade-out.
                Box(
                    modifier = Modifier.fillMaxSize()
                        .background(AppColors.colorShadow)
                        .clickableNoIndication {
                            mShiftViewModel.isChangeScheduleInProgress = false
                        }
                )
                // The panel is aligned to the bottom of the Box. animateEnterExit adds a 200 ms
                // slide by the panel's own height on top of the parent's fade. The empty click
                // handler keeps taps inside the panel from falling through to the scrim, which
                // would close the sheet.
                Column(
                    modifier = Modifier.fillMaxWidth().clip(
                        AppShapes.shapeXLarge.copy(
                            bottomStart = CornerSize(0.dp),//底部不留圆角
                            bottomEnd = CornerSize(0.dp),
                        )
                    ).animateEnterExit(
                        enter = slideInVertically(initialOffsetY = { it }, animationSpec = tween(200)),
                        exit = slideOutVertically(targetOffsetY = { it }, animationSpec = tween(200))
                    ).background(Color.White)
                        .clickableNoIndication {}//消费弹框域内点击事件
                        .align(Alignment.BottomStart),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Row(
                        modifier = Modifier.padding(top = 24.dp).padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        Image(
                            modifier = Modifier.size(48.dp),
                            painter = painterResource(R.drawable.ic_start_shift_staff_icon),
                            contentDescription = null,
                        )
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.SpaceBetween,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = displayName,
                                style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant),
                            )
                            // Reading the state here means each per-second update recomposes this
                            // Text; the label and time are joined with a full-width colon.
                            Text(
                                text = stringResource(R.string.shift_current_time) + "：" + getTimeText(timeText),
                                style = AppTypography.caption.copy(color = AppColors.colorSecondary),
                            )
                        }
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp).height(48.dp).padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        Text(
                            text = stringResource(R.string.shift_starting_cash_drawer),
                            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
                            modifier = Modifier.weight(1f),
                        )
                        // The field only displays the amount, since all editing comes from the
                        // keypad; clear resets it to an empty string.
                        StartShiftField(
                            text = getInputText(inputAmount),
                            clear = { setInputText(inputAmount, "") }
                        )
                    }
                    // Each key stores whatever DecimalInputFilter returns for the current text, so
                    // input rules live there rather than here. Submit parses the current string
                    // and hands the value to the view model. It neither clears the input nor hides
                    // the sheet itself.
                    NumericKeypad(
                        appendInput = { input ->
                            setInputText(inputAmount, DecimalInputFilter.appendDecimalInput(getInputText(inputAmount), input))
                        },
                        delete = { setInputText(inputAmount, DecimalInputFilter.removeLastDigit(getInputText(inputAmount))) },
                        deleteAll = { setInputText(inputAmount, "") },
                        submit = {
                            val inputAmountFloat = CurrencyFormatter.instance.parseAmount(getInputText(inputAmount))
                            mShiftViewModel.startChangeSchedule(inputAmountFloat)
                        },
                        text = stringResource(R.string.shift_start_shift)
                    )
                }
            }
        }
    }
}

/**
 * Read-only amount pill filling the row's height. Its text is kept between 100 and 200 dp wide and
 * ellipsized past that, and the trailing clear icon invokes the callback without a ripple.
 */
@Composable
fun StartShiftField(text: String, clear: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxHeight()
            .clip(AppShapes.shapeSmall)
            .background(AppColors.colorGray),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 12.dp)
                .widthIn(min = 100.dp, max = 200.dp),
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
            overflow = TextOverflow.Ellipsis
        )
        Image(
            modifier = Modifier.padding(end = 12.dp).size(24.dp)
                .clickableNoIndication {
                    clear()
                },
            painter = painterResource(R.drawable.ic_common_input_clear),
            contentDescription = null,
        )
    }
}

/**
 * Formats the current wall-clock millis through TimezoneDateManager. The 12-hour pattern with an
 * AM/PM marker (hh … a) or the 24-hour one (HH) is chosen on every call, so a mode change shows up
 * at the next tick.
 */
private fun getTimeText(): String {
    val currentTime = System.currentTimeMillis()
    return TimezoneDateManager.instance.let { dateManager ->
        dateManager.formatMillis(
            currentTime,
            if (dateManager.getIsTwelveHourMode()) "yyyy-MM-dd hh:mm:ss a" else "yyyy-MM-dd HH:mm:ss"
        )
    }
}

/**
 * Unlike the no-argument overload, this one only reads the stored string and computes nothing new.
 */
private fun getTimeText(state: MutableState<String>): String = state.value

private fun setTimeText(state: MutableState<String>, text: String) {
    state.value = text
}

private fun getInputText(state: MutableState<String>): String = state.value

/**
 * Writing the MutableState value triggers recomposition of every reader, here the amount field's
 * Text.
 */
private fun setInputText(state: MutableState<String>, input: String) {
    state.value = input
}
