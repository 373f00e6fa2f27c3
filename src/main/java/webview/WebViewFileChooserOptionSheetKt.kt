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
        cancelOnClick = cancelOnClick
    ) {
        val height = 50.dp
        CommonOptionSheetItemView(height, "File", selected = false, onClick = fileOnClick)
        CommonOptionSheetItemView(height, "Camera", selected = false, onClick = cameraOnClick)
    }
}
