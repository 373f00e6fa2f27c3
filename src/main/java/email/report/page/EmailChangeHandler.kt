/*
 * Stores a chosen language string in the view model, then closes the bottom sheet from a
 * coroutine.
 */
package email.report.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_report.setting.view_model.EmailReportSettingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class EmailChangeHandler(
    private val viewModel: EmailReportSettingViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.language.value = value
        // Hiding suspends, so it is launched in scope instead of awaited.
        scope.launch { EmailHideSheetCoroutine(state).invoke() }
    }
}
