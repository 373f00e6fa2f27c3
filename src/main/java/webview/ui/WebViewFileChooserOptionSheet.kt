/*
 * Shows an option sheet where the user picks a file or the camera, or cancels, and each choice
 * calls its own callback.
 */
package webview.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonOptionSheetContentView

@Composable
fun WebViewFileChooserOptionSheet(
    cancelOnClick: () -> Unit,
    fileOnClick: () -> Unit,
    cameraOnClick: () -> Unit
) {
    // The container handles cancel; both 50 dp buttons are non-destructive and call the caller's
    // handlers directly.
    CommonOptionSheetContentView(cancelOnClick = cancelOnClick) {
        CommonButton(50.dp, "File", isDestructive = false, onClick = fileOnClick)
        CommonButton(50.dp, "Camera", isDestructive = false, onClick = cameraOnClick)
    }
}
