/*
 * Two login input sections, one for the user name and one for the password, each a full-width
 * column with a label, an icon row holding a single-line text field, and an underline. The caller
 * owns the text: each field shows `value` exactly as passed and reports every edit through
 * `valueChange`. Both columns carry the anchor's modifier. Whenever focus lands in a column, a
 * coroutine waits 250 ms and then asks that same anchor to bring the column into view. When focus
 * leaves, the soft keyboard is hidden through the host view. Only the name section takes focus on
 * its own, while the password section also keeps a local show/hide toggle.
 */
package app.login.field

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import anchor.ContinuationTask
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.blankj.utilcode.util.KeyboardUtils
import com.fensaren.phone_login.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 登录页名称输入区。
 * 进入时自动请求焦点；获得焦点后延后请求父层让位，失去焦点时隐藏系统键盘。
 */
@Composable
internal fun LoginNameField(
    value: String,
    valueChange: (String) -> Unit,
    bringIntoViewAnchor: ContinuationTask
) {
    // The scope is tied to this composable, so delayed scroll requests still pending are cancelled
    // when the field leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Remembering keeps one requester across recompositions. Because it is also the effect key
    // below, the focus request runs once per entry into composition rather than on every redraw.
    val focusRequester = remember { FocusRequester() }
    // The host view is held here because the focus callback needs it to hide the soft keyboard.
    val view: View = LocalView.current
    // Effects run after the composition is applied, so the `focusRequester` modifier is already
    // attached when `requestFocus` is called.
    LaunchedEffect(focusRequester) {
        focusRequester.requestFocus()
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                bringIntoViewAnchor.modifier()
            )
            .onFocusChanged { focusState ->
                if (!focusState.isFocused) {
                    // 离开输入区时只隐藏系统键盘，不影响其余页面行为。
                    KeyboardUtils.hideSoftInput(view)
                }
            }
            .onFocusEvent { focusState ->
                if (focusState.isFocused) {
                    // Every focus event launches a separate coroutine with no cancellation of
                    // earlier ones, so quick repeated focus events each lead to their own
                    // `bringIntoView` call.
                    coroutineScope.launch {
                        // 延后请求页面让位。
                        delay(250L)
                        // This runs 250 ms after the focus event, so the column is positioned
                        // using the layout as it stands then, not at the moment focus arrived.
                        bringIntoViewAnchor.bringIntoView()
                    }
                }
            }
            .focusRequester(focusRequester),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Label above the input row, styled as a label in the primary-variant colour.
        Text(
            text = stringResource(R.string.login_user_name),
            style = AppTypography.label().copy(
                color = AppColors.colorSecondary
            )
        )

        // The row lays out the icon, the text field and an optional clear button, 12 dp apart,
        // centred vertically.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_login_name),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )

            // The field is stateless: a typed character appears only after the caller passes back
            // an updated `value`. With `ImeAction.Next` and default actions, the keyboard's Next
            // key falls back to moving focus forward.
            BasicTextField(
                value = value,
                onValueChange = valueChange,
                modifier = Modifier.weight(1f),
                textStyle = AppTypography.input().copy(
                    color = AppColors.colorPrimaryVariant
                ),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrect = true,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions.Default,
                singleLine = true,
                cursorBrush = SolidColor(AppColors.dividerAlt)
            )

            // `isBlank` hides the clear button for whitespace-only text as well. For example, a
            // value of three spaces shows no button even though the field is not empty.
            if (!value.isBlank()) {
                Image(
                    painter = painterResource(R.drawable.ic_text_field_clear),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickableNoIndication {
                            // Clearing goes through the caller's callback, so the field empties
                            // only when the caller accepts the empty string.
                            valueChange("")
                        }
                )
            }
        }

        // A 1 dp underline spans the full width below the input row.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorOnSurface
        )
    }
}

/**
 * 登录页密码输入区。
 * 焦点处理与名称输入区一致，但不会自动请求焦点；可切换密码明文显示。
 */
@Composable
internal fun LoginPasswordField(
    value: String,
    valueChange: (String) -> Unit,
    bringIntoViewAnchor: ContinuationTask
) {
    // Same scope rule as the name section: pending delayed scroll requests are cancelled on
    // leaving composition.
    val coroutineScope = rememberCoroutineScope()
    // Plain `remember` starts the text hidden each time the section enters composition, and the
    // toggle is lost if the composition is recreated.
    val isPasswordVisible = remember { mutableStateOf(false) }
    val view: View = LocalView.current
    // Without a focus requester, this section gains focus only from a tap or from focus moving
    // forward, for example the name field's Next action.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                bringIntoViewAnchor.modifier()
            )
            .onFocusChanged { focusState ->
                if (!focusState.isFocused) {
                    // 离开输入区时只隐藏系统键盘，不影响其余页面行为。
                    KeyboardUtils.hideSoftInput(view)
                }
            }
            .onFocusEvent { focusState ->
                if (focusState.isFocused) {
                    coroutineScope.launch {
                        // 延后请求页面让位。
                        delay(250L)
                        bringIntoViewAnchor.bringIntoView()
                    }
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.login_password),
            style = AppTypography.label().copy(
                color = AppColors.colorSecondary
            )
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_login_password),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )

            // This field is stateless in the same way, and `KeyboardType.Password` asks the IME
            // for a password-style keyboard.
            BasicTextField(
                value = value,
                onValueChange = valueChange,
                modifier = Modifier.weight(1f),
                textStyle = AppTypography.input().copy(
                    color = AppColors.colorPrimaryVariant
                ),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrect = true,
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {}
                ),
                singleLine = true,
                visualTransformation = if (isPasswordVisible.value) {
                    VisualTransformation.None
                } else {
                    // Masking changes only what is drawn: `value` and `valueChange` still carry
                    // the plain text.
                    PasswordVisualTransformation()
                },
                cursorBrush = SolidColor(AppColors.dividerAlt)
            )

            // The icon reflects the current visibility state. Tapping it flips the state, which
            // recomposes the field with the other transformation.
            Image(
                modifier = Modifier
                    .size(24.dp)
                    .clickableNoIndication {
                        isPasswordVisible.value = !isPasswordVisible.value
                    },
                painter = painterResource(
                    if (isPasswordVisible.value) {
                        R.drawable.ic_password_show
                    } else {
                        R.drawable.ic_password_hide
                    }
                ),
                contentDescription = null
            )
        }

        // A 1 dp underline spans the full width, matching the name section.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorOnSurface
        )
    }
}
