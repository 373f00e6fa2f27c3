/*
 * Shows a language picker, and when the user picks an option it saves the choice, applies it and
 * reopens the screen so the new language takes effect.
 */
package com.fensaren.phone_manage.language.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.blankj.utilcode.util.LanguageUtils
import com.fensaren.talmero.ui.base.BaseActivity
import com.fensaren.phone_manage.language.ui.page.LanguageChoosePage
import dagger.hilt.android.AndroidEntryPoint
import app.common.util.LanguageManager
import java.util.Locale

@AndroidEntryPoint
class LanguageActivity : Hilt_LanguageActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LanguageChoosePage { locale ->
                if (locale == "system") {
                    // The "system" option clears the saved language and switches back to the
                    // device language instead of a fixed locale.
                    LanguageManager(this).selectedLanguage = ""
                    LanguageUtils.applySystemLanguage(false)
                } else {
                    LanguageManager(this).selectedLanguage = locale
                    // The picked value is used as the whole language code, for example "fr" gives
                    // Locale("fr"). The false argument keeps LanguageUtils from relaunching the
                    // app, so the screen restarts itself below.
                    LanguageUtils.applyLanguage(Locale(locale), false)
                }

                // Restart this screen without animation so the new language is shown
                finish()
                startActivity(Intent(this, LanguageActivity::class.java))
                overridePendingTransition(0, 0)
            }
        }
    }
}
