/*
 * Shows a language picker as an option sheet with five fixed rows. A row is marked selected when
 * the given code matches, and tapping it passes that code to onSelected. Cancel goes to
 * cancelOnClick.
 */
package app.report.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonOptionSheetContentView

@Composable
fun ReportSettingLanguageView(selectedValue: String, cancelOnClick: () -> Unit, onSelected: (String) -> Unit) {
  CommonOptionSheetViews.optionSheetContent(cancelOnClick) {
    languageOptions(selectedValue, onSelected)
  }
}

/**
 * Codes are compared exactly, so any value other than EN, TR, ID, MY or CN, including one in
 * lowercase, leaves no row selected.
 */
@Composable
private fun languageOptions(
  selectedValue: String,
  onSelected: (String) -> Unit
) {
  CommonOptionSheetViews.optionSheetItem(
    height = 50.dp,
    name = "English",
    selected = selectedValue == "EN",
    onClick = remember(onSelected) { { onSelected("EN") } }
  )
  CommonOptionSheetViews.optionSheetItem(
    height = 50.dp,
    name = "Türkçe",
    selected = selectedValue == "TR",
    onClick = remember(onSelected) { { onSelected("TR") } }
  )
  CommonOptionSheetViews.optionSheetItem(
    height = 50.dp,
    name = "Indonesia",
    selected = selectedValue == "ID",
    onClick = remember(onSelected) { { onSelected("ID") } }
  )
  CommonOptionSheetViews.optionSheetItem(
    height = 50.dp,
    name = "Malaysia",
    selected = selectedValue == "MY",
    onClick = remember(onSelected) { { onSelected("MY") } }
  )
  CommonOptionSheetViews.optionSheetItem(
    height = 50.dp,
    name = "中文",
    selected = selectedValue == "CN",
    onClick = remember(onSelected) { { onSelected("CN") } }
  )
}
