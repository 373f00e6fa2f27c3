/*
 * Shows a modal start-shift bottom sheet over a dimmed backdrop, where staff enter the opening
 * cash amount on an on-screen money keyboard. StartShiftSheet holds two pieces of local state: a
 * clock string refreshed once a second by getCurrentTimeText, and the amount string that the
 * keyboard edits. StartShiftField only displays that amount and reports clear taps back to the
 * sheet. The shared ShiftViewModel decides whether the sheet shows through isAlertRequired, is
 * told to hide it when the backdrop is tapped, and receives the parsed amount through startShift
 * on confirm.
 */
package app.shift.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.R
import com.fensaren.talmero.manage.shift.view_model.ShiftViewModel
import com.fensaren.talmero.ui.view.MoneyKeyboard
import com.fensaren.project_common.utils.PriceFormatter
import app.ext.clickableNoIndication
import app.format.NumberInputFormatter
import kotlinx.coroutines.delay
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.common.util.TimezoneDateManager

/**
 * Bottom sheet for starting a shift with a money keyboard.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun StartShiftSheet() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this sheet
    // shares its shift state with any other caller under that owner.
    val model: ShiftViewModel = viewModel()

    // Real-time timer to update current time display
    var currentTime by remember { mutableStateOf(getCurrentTimeText()) }
    // With a constant key the effect starts once when this composable enters composition and is
    // cancelled when it leaves, never restarting on recomposition.
    LaunchedEffect(true) {
        // The loop only ends by cancellation, which delay allows because it is a suspension point.
        while (true) {
            delay(1000) // Update every second
            // Each new string changes state, which recomposes the time Text below.
            currentTime = getCurrentTimeText()
        }
    }
    
    // Money input state
    var amount by remember { mutableStateOf("") }

    // AnimatedVisibility below reads the flag and keeps the sheet composed until its exit
    // animations finish; the clock loop above keeps running either way.
    run {
        // Shared by the slide-in and slide-out tweens, which take Int, hence the toInt calls.
        val durationMillis = 200L
        // The backdrop fades while the sheet, through animateEnterExit, slides by its own full
        // height (offset { it }), so it starts and ends just below the bottom edge.
        AnimatedVisibility(
            visible = model.isAlertRequired,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Children stack in order, so the sheet draws over the shadow; the sheet's empty click
            // handler keeps taps on it from falling through and dismissing.
            Box(modifier = Modifier.fillMaxSize()) {
                // Shadow background
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColors.colorShadow)
                        .clickableNoIndication(onClick = { model.setAlertRequired(false) })
                )

                // Bottom sheet
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(
                            AppShapes.bottomSheet.copy(
                                bottomStart = CornerSize(0.dp),
                                bottomEnd = CornerSize(0.dp),
                            )
                        )
                        .animateEnterExit(
                            enter = slideInVertically(
                                animationSpec = tween(durationMillis.toInt()),
                                initialOffsetY = { it },
                            ),
                            exit = slideOutVertically(
                                animationSpec = tween(durationMillis.toInt()),
                                targetOffsetY = { it },
                            ),
                        )
                        .background(Color.White)
                        .clickableNoIndication(onClick = {})
                        .align(Alignment.BottomStart),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Staff info
                    Row(
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Fixed 48dp icon; the Column next to it takes the rest of the row through
                        // weight(1f).
                        Image(
                            painter = painterResource(R.drawable.ic_start_shift_staff_icon),
                            contentDescription = null,
                            modifier = Modifier.size(48.dp)
                        )
                        // Zeroing the bottom corners in the clip above leaves only the top corners
                        // rounded, flush with the screen bottom.
                        Column(
                            modifier = Modifier.weight(1f),
                            horizontalAlignment = Alignment.Start,
                            verticalArrangement = Arrangement.SpaceBetween,
                        ) {
                            // Falls back to an empty string when there is no current user or the
                            // user has no nickname.
                            Text(
                                text = model.currentUser?.nickname ?: "",
                                style = AppTypography.userName.copy(color = AppColors.colorPrimaryVariant),
                            )
                            // Joins the label and clock with a full-width colon, so it changes
                            // every second with currentTime.
                            Text(
                                text = stringResource(R.string.shift_current_time) + "：${currentTime}",
                                style = AppTypography.timeText.copy(color = AppColors.colorSurface),
                            )
                        }
                    }

                    // Money input field
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 12.dp)
                            .height(48.dp)
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) makes the label absorb spare width and pushes the amount
                        // field to the row's end.
                        Text(
                            text = stringResource(R.string.shift_starting_cash_drawer),
                            modifier = Modifier.weight(1f),
                            style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant),
                        )
                        // The field clears to an empty string, the same result as the keyboard's
                        // clear-all key.
                        StartShiftField(
                            text = amount,
                            clear = { amount = "" }
                        )
                    }

                    // Money keyboard
                    MoneyKeyboard(
                        onKeyPress = { key -> amount = NumberInputFormatter.appendInput(amount, key) },
                        onClear = { amount = NumberInputFormatter.formatField(amount) },
                        onClearAll = { amount = "" },
                        onConfirm = {
                            // Start the shift with the entered amount
                            model.startShift(PriceFormatter.parseMoney(amount))
                        },
                        confirmText = stringResource(R.string.shift_start_shift),
                    )
                }
            }
        }
    }
}

/**
 * Read-only amount field with a clear button.
 */
@Composable
fun StartShiftField(text: String, clear: () -> Unit) {
    // fillMaxHeight takes the 48dp height of the parent row, so the grey box matches it.
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .clip(AppShapes.inputField)
            .background(AppColors.inputBackground),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Width stays between 100dp and 200dp; longer amounts are cut with an ellipsis instead of
        // growing the field.
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .widthIn(min = 100.dp, max = 200.dp),
            overflow = TextOverflow.Ellipsis,
            style = AppTypography.inputText.copy(color = AppColors.colorPrimaryVariant),
        )
        // The only tap target in the field; the amount text itself is never directly editable.
        Image(
            painter = painterResource(R.drawable.ic_common_input_clear),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 12.dp)
                .size(24.dp)
                .clickableNoIndication(onClick = { clear() })
        )
    }
}

/**
 * Current time formatted in the device's 12- or 24-hour style.
 */
fun getCurrentTimeText(): String {
    // Read on each call, so every tick of the sheet's loop gets a fresh value.
    val now = System.currentTimeMillis()
    // The pattern picks the clock style: "hh" with "a" gives 12-hour time with a marker, so
    // 14:05:09 prints as 02:05:09 PM, while "HH" prints 14:05:09.
    return TimezoneDateManager.formatTime(
        now,
        if (TimezoneDateManager.is12HourClock()) "yyyy-MM-dd hh:mm:ss a" else "yyyy-MM-dd HH:mm:ss"
    )
}
