/*
 * Shows a call-service notification card for a table. The screen's view model decides whether the
 * card is visible, its current event supplies the detail, and two buttons hand the decision back
 * to the view model. NotificationTextView builds the headline from localized fragments around the
 * table number, choosing first-call or repeat wording. Nothing renders unless the state is showing
 * and the current event carries a detail, so the view model must set both.
 */
package app.callservice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.R
import com.fensaren.talmero.manage.valririo.view_model.CallServiceNotificationViewModel
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton

@Composable
internal fun CallServiceNotificationView() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so composables
    // in that same scope share this state.
    val viewModel: CallServiceNotificationViewModel = viewModel()
    val state = viewModel.viewState.value
    if (state.isShow) {
        // If the current event is null or has no callServiceDetail, nothing is emitted even though
        // isShow is true.
        viewModel.currentEvent?.callServiceDetail?.let { detail ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 16.dp, end = 20.dp)
                    .shadow(elevation = 14.dp, shape = AppShapes.largeShape)
                    .clip(AppShapes.largeShape)
                    .background(Color.White)
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 文案
                NotificationTextView(detail.is_first_call, detail.table_num)

                // 需求描述
                if (detail.request_option.isNotBlank()) {
                    // The request text appears only when it has a non-whitespace character, so a
                    // value of "  " is skipped.
                    Text(
                        text = detail.request_option,
                        modifier = Modifier
                            .padding(top = 16.dp),
                        style = AppTypography.caption
                    )
                }
                // 按钮
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Both buttons use weight(1f), so they split the row width equally after the
                    // 12dp gap. For example, a 300dp row gives each button 144dp.
                    CommonButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.handle_later),
                        style = ButtonStyle.OutlineAccent,
                    ) {
                        viewModel.dismissCurrent()
                    }
                    CommonButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.handled),
                        style = ButtonStyle.Primary,
                    ) {
                        viewModel.submitHandled()
                    }
                }
            }
        }
    }
}

/**
 * Builds one centred line of three spans: a localized prefix, the table number and a localized
 * suffix. Only the string resources differ between first and repeat calls.
 */
@Composable
internal fun NotificationTextView(isFirstCall: Boolean, tableNum: String) {
    // The prefix and suffix use the primary colour with the body style's size and weight.
    val primaryStyle = SpanStyle(
        color = AppColors.colorPrimaryVariant,
        fontSize = AppTypography.body.fontSize,
        fontWeight = AppTypography.body.fontWeight,
    )
    // The table number uses AppColors.dividerAlt with the caption style's size and weight, so it
    // stands apart from the text around it.
    val accentStyle = SpanStyle(
        color = AppColors.dividerAlt,
        fontSize = AppTypography.caption.fontSize,
        fontWeight = AppTypography.caption.fontWeight,
    )
    val annotated = if (isFirstCall) {
        buildAnnotatedString {
            // stringResource can be called inside these lambdas because buildAnnotatedString and
            // withStyle are inline and run during composition.
            withStyle(primaryStyle) { append(stringResource(R.string.table_call_service_part_1)) }
            withStyle(accentStyle) { append(tableNum) }
            withStyle(primaryStyle) { append(stringResource(R.string.table_call_service_part_2)) }
        }
    } else {
        buildAnnotatedString {
            withStyle(primaryStyle) { append(stringResource(R.string.table_call_service_again_part_1)) }
            withStyle(accentStyle) { append(tableNum) }
            withStyle(primaryStyle) { append(stringResource(R.string.table_call_service_again_part_2)) }
        }
    }
    // TextAlign.Center centres each wrapped line within the width of the text.
    Text(
        text = annotated,
        textAlign = TextAlign.Center,
    )
}
