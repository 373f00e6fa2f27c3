/*
 * Handles a language picked on LanguageActivity: it saves the choice through LanguageManager and
 * then switches the app locale with LanguageUtils.
 */
package com.fensaren.phone_manage.language.activity

import com.blankj.utilcode.util.LanguageUtils

import app.common.util.LanguageManager

import java.util.Locale

/**
 * As a (String) -> Unit, an instance can be passed wherever a plain string callback is expected.
 */
class LanguageSelectListener(private val activity: LanguageActivity) : (String) -> Unit {

    override fun invoke(locale: String) {
        when {
            // "system" clears the stored choice and follows the device language
            locale == "system" -> {
                LanguageManager(activity).selectedLanguage = ""
                LanguageUtils.applySystemLanguage(true)
            }
            else -> {
                // Other values are saved as given and used as the language for Locale; for example
                // "fr" becomes Locale("fr").
                LanguageManager(activity).selectedLanguage = locale
                LanguageUtils.applyLanguage(Locale(locale), true)
            }
        }
    }
}
