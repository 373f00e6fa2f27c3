package app.report.language

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.common.view.ActionButton
import app.common.view.ActionButtonDialog

@Composable
fun LanguageSelector(selectedValue: String, cancelOnClick: () -> Unit, onSelected: (String) -> Unit) {
    // A button is highlighted only when selectedValue equals its code exactly; any other value
    // highlights none.
    ActionButtonDialog(cancelOnClick) {
        // Each onSelected code matches its own selected comparison, so the chosen language shows
        // highlighted.
        ActionButton(buttonHeight = 50.dp,"English", selected = selectedValue == "EN") {
            onSelected("EN")
        }
        ActionButton(buttonHeight = 50.dp,"Türkçe", selected = selectedValue == "TR") {
            onSelected("TR")
        }
        ActionButton(buttonHeight = 50.dp,"Indonesia", selected = selectedValue == "ID") {
            onSelected("ID")
        }
        ActionButton(buttonHeight = 50.dp,"Malaysia", selected = selectedValue == "MY") {
            onSelected("MY")
        }
        ActionButton(buttonHeight = 50.dp,"中文", selected = selectedValue == "CN") {
            onSelected("CN")
        }
    }
}
