package webview.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.common.view.ActionButton
import app.common.view.ActionSheet

@Composable
fun WebViewFileChooserOptionSheet(
    cancelOnClick: () -> Unit,
    fileOnClick: () -> Unit,
    cameraOnClick: () -> Unit
) {
    // Cancel is handled by the sheet's own callback; only file and camera get buttons.
    ActionSheet(cancelOnClick = cancelOnClick) {
        ActionButton(50.dp, "File", isDestructive = false, onClick = fileOnClick)
        ActionButton(50.dp, "Camera", isDestructive = false, onClick = cameraOnClick)
    }
}
