/*
 * Shows a Compose option sheet with a File row and a Camera row, each 50 dp tall with no divider.
 * The three callbacks go unchanged to the sheet's cancel handler and the two rows.
 */
package webview

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.fensaren.talmero.ui.view.CommonOptionSheetContentView
import com.fensaren.talmero.ui.view.CommonOptionSheetItemView

@Composable
fun FileChooserOptionSheet(
    cancelOnClick: () -> Unit,
    fileOnClick: () -> Unit,
    cameraOnClick: () -> Unit,
) {
    CommonOptionSheetContentView(
        cancelCallback = cancelOnClick
    ) {
        val height = 50.dp
        CommonOptionSheetItemView(height, "File", showDivider = false, onClick = fileOnClick)
        CommonOptionSheetItemView(height, "Camera", showDivider = false, onClick = cameraOnClick)
    }
}
