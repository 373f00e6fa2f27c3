package app.report.language

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonOptionSheetContentView

@Composable
fun LanguageSelector(selectedValue: String, cancelOnClick: () -> Unit, onSelected: (String) -> Unit) {
    // A button is highlighted only when selectedValue equals its code exactly; any other value
    // highlights none.
    CommonOptionSheetContentView(cancelOnClick) {
        // Each onSelected code matches its own selected comparison, so the chosen language shows
        // highlighted.
        CommonButton(buttonHeight = 50.dp,"English", selected = selectedValue == "EN") {
            onSelected("EN")
        }
        CommonButton(buttonHeight = 50.dp,"Türkçe", selected = selectedValue == "TR") {
            onSelected("TR")
        }
        CommonButton(buttonHeight = 50.dp,"Indonesia", selected = selectedValue == "ID") {
            onSelected("ID")
        }
        CommonButton(buttonHeight = 50.dp,"Malaysia", selected = selectedValue == "MY") {
            onSelected("MY")
        }
        CommonButton(buttonHeight = 50.dp,"中文", selected = selectedValue == "CN") {
            onSelected("CN")
        }
    }
}
