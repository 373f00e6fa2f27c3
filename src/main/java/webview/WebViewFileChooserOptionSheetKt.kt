/*
 * Shows a Compose option sheet with a File row and a Camera row, each 50 dp tall with no divider.
 * The three callbacks go unchanged to the sheet's cancel handler and the two rows.
 */
package webview

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.fensaren.talmero.ui.view.optionSheetContent
import com.fensaren.talmero.ui.view.optionSheetItem

@Composable
fun FileChooserOptionSheet(
    cancelOnClick: () -> Unit,
    fileOnClick: () -> Unit,
    cameraOnClick: () -> Unit,
) {
    optionSheetContent(
        cancelCallback = cancelOnClick
    ) {
        val height = 50.dp
        optionSheetItem(height, "File", showDivider = false, onClick = fileOnClick)
        optionSheetItem(height, "Camera", showDivider = false, onClick = cameraOnClick)
    }
}
