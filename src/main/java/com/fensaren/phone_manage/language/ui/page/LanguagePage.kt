/*
 * Shows a list of language codes with their display names, lets the user tick one, and passes the
 * ticked code to the caller only after a confirmation dialog. LanguageChoosePage keeps two pieces
 * of remembered state: the selected code and whether the dialog is visible. Tapping a row changes
 * the selection, the bottom button opens the dialog, and the dialog's confirm hands the selection
 * to onConfirm. getLanguageText supplies the label shown in each row.
 */
package com.fensaren.phone_manage.language.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.blankj.utilcode.util.LanguageUtils
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.phone_manage.R

@Composable
fun LanguageChoosePage(onConfirm: (String) -> Unit = {}) {
    // This order is the display order, and the first entry, "system", is also the fallback
    // selection. Every code here needs a case in getLanguageText, or its row shows an empty label.
    val languages = arrayOf(
        "system",
        "en",
        "tr",
        "in",
        "ms",
        "fr",
        "iw",
        "vi",
        "ko",
        "es",
        "th",
        "km",
        "ar",
        "de",
        "zh",
    )

    // When this is null, the selection starts at "system". When it is a code not in the list, no
    // row shows a tick until the user taps one.
    val currentLanguage = LanguageUtils.getAppliedLanguage()?.language
    // remember keeps the initial value across recompositions, so a later change in currentLanguage
    // does not reset the user's pick.
    val selected = remember {
        mutableStateOf(currentLanguage ?: languages.first())
    }

    val showDialog = remember { mutableStateOf(false) }
    // The dialog is always composed but shown only while showDialog is true. Cancel and dismiss
    // hide it, and confirm only forwards the selected code to onConfirm.
    CommonDialog(
        visible = showDialog.value,
        title = stringResource(R.string.manage_language_dialog_title),
        cancelText = stringResource(R.string.common_cancel),
        confirmText = stringResource(R.string.common_confirm),
        onDismissRequest = { showDialog.value = false },
        cancelClick = { showDialog.value = false },
        confirmClick = { onConfirm(selected.value) },
    )

    Scaffold(topBar = {
        CommonAppBar(title = stringResource(R.string.manage_language_title))
    }, content = { paddingValues ->
        LazyColumn(contentPadding = paddingValues) {
            // The codes are distinct, so at most one row matches the selection at a time.
            items(languages) { local ->
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clickableNoIndication {
                        // Tapping only changes the selection. Nothing reaches onConfirm until the
                        // dialog is confirmed.
                        selected.value = local
                    }
                    .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        getLanguageText(local),
                        style = AppTypography.body.copy(
                            color = AppColors.primary
                        )
                    )
                    // Reading selected.value here makes the rows recompose when the selection
                    // changes, which moves the tick to the new row.
                    if (selected.value == local) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_confirm_tick),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(AppColors.dividerAlt)
                        )
                    }
                }
            }
        }
    }, bottomBar = {
        // 底部确认按钮
        CommonButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp),
            text = stringResource(R.string.manage_language_apply),
            size = ButtonSize.Large,
        ) {
            // The selected code is read when confirm is pressed in the dialog, not when this
            // button is pressed.
            showDialog.value = true
        }
    })
}

/**
 * This is composable only because the "system" case reads a string resource, so it can be called
 * only from composable code.
 */
@Composable
fun getLanguageText(local: String): String {
    // Unknown codes fall through to an empty string. Only "system" is localized through resources,
    // and every other label is a fixed string that does not change with the app's locale.
    return when (local) {
        "system" -> stringResource(R.string.manage_language_system)
        "en" -> "English"
        "zh" -> "中文"
        "fa" -> "\u0641\u0627\u0631\u0633\u06cc"
        "th" -> "ภาษาไทย"
        "tr" -> "Türkçe"
        "de" -> "Deutsch"
        "km" -> "\u1780\u1798\u17d2\u1796\u17bb\u1787\u17b6\u17d4"
        "ko" -> "한국의"
        "ms" -> "Melayu"
        "fr" -> "Français"
        "es" -> "Español"
        "in" -> "Indonesia"
        "iw" -> "\u05e2\u05b4\u05d1\u05b0\u05e8\u05b4\u05d9\u05ea"
        "vi" -> "tiếng việt"
        "ar" -> "عربي"
        else -> ""
    }
}
