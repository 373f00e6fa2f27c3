/*
 * Shows a cancellable option sheet of five languages. Each row is marked selected when
 * selectedValue equals its code, and tapping a row reports that code through onSelected.
 * cancelOnClick is passed to the sheet container.
 */
package app.report.language

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonOptionSheetItemView
import com.fensaren.talmero.ui.view.CommonOptionSheetContentView

@Composable
fun LanguageSelector(selectedValue: String, cancelOnClick: () -> Unit, onSelected: (String) -> Unit) {
    CommonOptionSheetContentView(cancelOnClick) {
        // Matching is exact and case-sensitive, so a selectedValue outside the five codes leaves
        // every row unselected.
        CommonOptionSheetItemView(height = 50.dp, title = "English", selected = selectedValue == "EN") {
            onSelected("EN")
        }
        CommonOptionSheetItemView(height = 50.dp, title = "Türkçe", selected = selectedValue == "TR") {
            onSelected("TR")
        }
        CommonOptionSheetItemView(height = 50.dp, title = "Indonesia", selected = selectedValue == "ID") {
            onSelected("ID")
        }
        CommonOptionSheetItemView(height = 50.dp, title = "Malaysia", selected = selectedValue == "MY") {
            onSelected("MY")
        }
        CommonOptionSheetItemView(height = 50.dp, title = "中文", selected = selectedValue == "CN") {
            onSelected("CN")
        }
    }
}
